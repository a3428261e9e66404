package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

//Adapts values whose runtime type may differ from their declaration type.
//Attempt to pick the most appropriate TypeAdapter for a type and its object.
public final class TypeAdapterRuntimeTypeWrapper<T> extends TypeAdapter<T> {

  public final Gson gson;
  public final TypeAdapter<T> delegate;
  public final Type type;

  /**
   * delegate handles reads and any value whose declared type is kept; gson supplies adapters for
   * runtime types.
   */
  public TypeAdapterRuntimeTypeWrapper(Gson gson, TypeAdapter<T> delegate, Type type) {
    this.gson = gson;
    this.delegate = delegate;
    this.type = type;
  }

  @Override
  public T read(JsonReader in) throws IOException {
    // Reading has no value to inspect, so the declared type's adapter is always used.
    return delegate.read(in);
  }

  @Override
  public void write(JsonWriter out, T value) throws IOException {
    // Order of preference for choosing type adapters
    // First preference: a non-reflective type adapter for the runtime type
    // Second preference: a non-reflective type adapter for the declared type
    // Third preference: reflective type adapter for the runtime type
    // Fourth preference: reflective type adapter for the declared type

    TypeAdapter chosen = delegate;
    Type runtimeType = getRuntimeTypeIfMoreSpecific(type, value);
    // Identity comparison: only a swap to value.getClass() in getRuntimeTypeIfMoreSpecific counts
    // as a different type.
    if (runtimeType != type) {
      TypeAdapter runtimeTypeAdapter = gson.getAdapter(TypeToken.get(runtimeType));
      if (!(runtimeTypeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter)) {
        // A non-reflective adapter exists for the runtime type, so use that
        chosen = runtimeTypeAdapter;
      } else if (!(delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
        // The declared type has a non-reflective adapter, so prefer it over the
        // reflective type adapter for the runtime type
        chosen = delegate;
      } else {
        // Use the type adapter for runtime type
        chosen = runtimeTypeAdapter;
      }
    }
    chosen.write(out, value);
  }

  /**
   * Swaps in the value's class for Object, type variables and plain classes, e.g. Number holding
   * an Integer gives Integer.class. Parameterized types such as List<String> and null values keep
   * the declared type.
   */
  private Type getRuntimeTypeIfMoreSpecific(Type type, Object value) {
    if (value != null && (type == Object.class || type instanceof TypeVariable<?> || type instanceof Class<?>)) {
      type = value.getClass();
    }
    return type;
  }

}
