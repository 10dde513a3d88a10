package struct;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for JavaStruct (not served here): fills a @StructClass object from bytes, its
 * @StructField fields in field order. Reads byte, boolean, char, short, int, long, float, double,
 * nested @StructClass objects, and arrays of any of these (arrays of arrays too). An array's
 * length comes from its @ArrayLengthMarker field, else from the array the field already holds.
 */
public class StructUnpacker {
  private final ByteBuffer buffer;

  public StructUnpacker(byte[] data, ByteOrder order) {
    buffer = ByteBuffer.wrap(data).order(order);
  }

  public void readObject(Object obj) throws StructException {
    try {
      read(obj);
    } catch (StructException e) {
      throw e;
    } catch (Exception e) {
      throw new StructException(e.toString());
    }
  }

  private void read(Object obj) throws Exception {
    if (!obj.getClass().isAnnotationPresent(StructClass.class)) {
      throw new StructException(obj.getClass().getName() + " is not a @StructClass");
    }
    List<Field> fields = new ArrayList<>();
    for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
      for (Field f : c.getDeclaredFields()) if (f.isAnnotationPresent(StructField.class)) fields.add(f);
    }
    fields.sort(Comparator.comparingInt(f -> f.getAnnotation(StructField.class).order()));
    Map<String, Integer> lengths = new HashMap<>();
    for (Field f : fields) {
      f.setAccessible(true);
      Object current = f.get(obj);
      Integer n = lengths.get(f.getName());
      if (n != null && (current == null || Array.getLength(current) != n)) {
        current = Array.newInstance(f.getType().getComponentType(), n);
      }
      Object value = readValue(f.getType(), current, f.getName());
      f.set(obj, value);
      ArrayLengthMarker marker = f.getAnnotation(ArrayLengthMarker.class);
      if (marker != null) {
        long len = value instanceof Byte ? (Byte) value & 0xFF
            : value instanceof Short ? (Short) value & 0xFFFF : ((Number) value).longValue();
        lengths.put(marker.fieldName(), (int) len);
      }
    }
  }

  private Object readValue(Class<?> type, Object current, String name) throws Exception {
    if (type == byte.class || type == Byte.class) return buffer.get();
    if (type == boolean.class || type == Boolean.class) return buffer.get() != 0;
    if (type == char.class || type == Character.class) return buffer.getChar();
    if (type == short.class || type == Short.class) return buffer.getShort();
    if (type == int.class || type == Integer.class) return buffer.getInt();
    if (type == long.class || type == Long.class) return buffer.getLong();
    if (type == float.class || type == Float.class) return buffer.getFloat();
    if (type == double.class || type == Double.class) return buffer.getDouble();
    if (type.isArray()) {
      if (current == null) throw new StructException("no length for array " + name);
      for (int i = 0; i < Array.getLength(current); i++) {
        Array.set(current, i, readValue(type.getComponentType(), Array.get(current, i), name + "[" + i + "]"));
      }
      return current;
    }
    if (type.isAnnotationPresent(StructClass.class)) {
      Object o = current;
      if (o == null) {
        Constructor<?> c = type.getDeclaredConstructor();
        c.setAccessible(true);
        o = c.newInstance();
      }
      read(o);
      return o;
    }
    throw new StructException("unsupported struct field type " + type.getName() + " for " + name);
  }
}
