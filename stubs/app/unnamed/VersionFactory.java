/*
 * Stand-in for the factory that firebase-common's LibraryVersionComponent.fromContext makes (a
 * lambda, which has no name to call): the library's version read from the Context.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class VersionFactory implements ComponentFactory<Object> {
    public final String name;
    public final LibraryVersionComponent.VersionExtractor<Context> reader;

    public VersionFactory(String name, LibraryVersionComponent.VersionExtractor<Context> reader) {
        this.name = name;
        this.reader = reader;
    }

    @Override
    public Object create(ComponentContainer container) {
        return new AutoValue_LibraryVersion(name, reader.extract(container.get(Context.class)));
    }
}
