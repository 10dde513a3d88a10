package struct;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for JavaStruct (not served here): fills a @StructClass object from bytes, its
 * @StructField fields in field order. Reads byte, int and byte[] fields; an array is read to the
 * length of the array the field already holds.
 */
public class StructUnpacker {
  private final ByteBuffer buffer;

  public StructUnpacker(byte[] data, ByteOrder order) {
    buffer = ByteBuffer.wrap(data).order(order);
  }

  public void readObject(Object obj) throws StructException {
    if (!obj.getClass().isAnnotationPresent(StructClass.class)) {
      throw new StructException(obj.getClass().getName() + " is not a @StructClass");
    }
    List<Field> fields = new ArrayList<>();
    for (Field f : obj.getClass().getDeclaredFields()) if (f.isAnnotationPresent(StructField.class)) fields.add(f);
    fields.sort(Comparator.comparingInt(f -> f.getAnnotation(StructField.class).order()));
    try {
      for (Field f : fields) {
        f.setAccessible(true);
        Class<?> type = f.getType();
        if (type == byte.class) f.setByte(obj, buffer.get());
        else if (type == int.class) f.setInt(obj, buffer.getInt());
        else if (type == byte[].class) buffer.get((byte[]) f.get(obj));
        else throw new StructException("unsupported struct field type " + type.getName() + " for " + f.getName());
      }
    } catch (StructException e) {
      throw e;
    } catch (Exception e) {
      throw new StructException(e.toString());
    }
  }
}
