package unnamed;

import java.util.ArrayList;

public class ListFactory implements ObjectPools.Factory {

    @Override
    public Object create() {
        // Each call returns a new, empty list for the pool.
        return new ArrayList<>();
    }
}
