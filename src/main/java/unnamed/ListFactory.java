/*
 * A factory for a Glide FactoryPools pool that returns a new empty ArrayList on each call.
 */
package unnamed;

import com.bumptech.glide.util.pool.FactoryPools;

import java.util.ArrayList;

public class ListFactory implements FactoryPools.Factory {

    @Override
    public Object create() {
        return new ArrayList<>();
    }
}
