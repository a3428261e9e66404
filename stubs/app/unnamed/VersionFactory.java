/*
 * Stand-in for the factory of Firebase platform-info's LibraryVersionComponent.fromContext
 * (firebase-common is not on Maven Central): the library's version read from the Context.
 */
package unnamed;

import android.content.Context;

public final class VersionFactory implements ComponentSpec.Factory {
    public final String name;
    public final VersionReader<Context> reader;

    public VersionFactory(String name, VersionReader<Context> reader) {
        this.name = name;
        this.reader = reader;
    }

    @Override
    public Object create(CoreApp.Components container) {
        return new SimpleVersionEntry(name, reader.extract(container.get(Context.class)));
    }
}
