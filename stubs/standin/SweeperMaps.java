package standin;

import com.calverex.smart.android.common.utils.HexUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a sweeper's own map handling (part of the device cloud of Cloud): its current map,
 * which it streams over P2P (Cloud.p2pData type 0), and the maps it saved to the cloud's files.
 * The app's map frames on data point command_trans (AA 00 length command data checksum, hex) are
 * answered on the same data point with command + 1 and data as below, and a changed map is
 * streamed again:
 * <pre>
 * 1E merge    n, room ids          1F  1 done / 0 (fewer than two rooms, or one unknown)
 * 20 split    room, Ax Ay Bx By    21  1 / 0 (unknown room, or the line leaves one side empty);
 *             (s16 decimetres)         the room's cells on one side of A->B become a new room "Room n"
 * 24 name     room, length, name   25  1 / 0
 * 26 save     length, bucket       27  1 / 0 (no map): the current map saved as "Map n"
 * 28 delete   id (s32)             29  1 / 0
 * 2A list     -                    2B  per saved map: 1, id, map id (s32), bucket, path, name
 *                                      (each length-prefixed); a single 0 when none
 * 2C rename   id (s32), length, name  2D  length, the name ("" for an unknown id)
 * 2E use      map id (s32), length, URL  2F  1 / 0: the saved file at the URL becomes the map
 * </pre>
 * The map bytes are the robot's map format: a 24-byte header (version, room count, map id, width,
 * height, originX, originY, resolution mm, charger x, y, 4 reserved, body length; big-endian),
 * cells (0 unknown, 1..250 room, 254 floor, 255 wall), rooms (id, length, name), virtual walls
 * and forbidden zones. map() makes one from text rows.
 */
public final class SweeperMaps {
    /** A map the robot saved. */
    public static final class Saved {
        public int id, mapId;
        public String bucket, path, name;
    }

    /** devId -> saved maps, oldest first. */
    public static final Map<String, List<Saved>> saved = new HashMap<>();
    private static int nextId = 1;

    private SweeperMaps() {
    }

    /**
     * Saved maps are numbered from 1 again (Cloud.load forgets them); each device of the seed's
     * "maps" gets its map (see map()).
     */
    static void load(JSONObject maps) throws Exception {
        nextId = 1;
        if (maps == null) return;
        for (Iterator<String> it = maps.keys(); it.hasNext(); ) {
            String devId = it.next();
            JSONObject m = maps.getJSONObject(devId);
            JSONArray rows = m.getJSONArray("rows");
            String[] r = new String[rows.length()];
            for (int i = 0; i < r.length; i++) r[i] = rows.getString(i);
            Map<Integer, String> names = new LinkedHashMap<>();
            JSONObject rooms = m.getJSONObject("rooms");
            for (Iterator<String> k = rooms.keys(); k.hasNext(); ) {
                String id = k.next();
                names.put(Integer.parseInt(id), rooms.getString(id));
            }
            Cloud.p2pData(devId, 0, map(m.optInt("mapId", 1), r, names));
        }
    }

    /**
     * A map from text rows: '#' wall, '.' floor, ' ' unknown, '1'..'9' that room; 5 cm cells,
     * world (0, 0) and the charger in the middle; no virtual walls or forbidden zones.
     */
    public static byte[] map(int mapId, String[] rows, Map<Integer, String> names) {
        int w = rows[0].length(), h = rows.length;
        Parts m = new Parts();
        m.head = ByteBuffer.allocate(24).put((byte) 1).put((byte) 0).putShort((short) mapId).putShort((short) w)
                .putShort((short) h).putShort((short) (w / 2)).putShort((short) (h / 2)).putShort((short) 50).array();
        m.cells = new byte[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                char c = rows[y].charAt(x);
                m.cells[y * w + x] = (byte) (c == '#' ? 255 : c == '.' ? 254 : c == ' ' ? 0 : c - '0');
            }
        }
        m.names.putAll(names);
        m.tail = new byte[]{0, 0};
        return m.bytes();
    }

    /** A map in parts: header, cells, room names, and the walls and zones after them. */
    private static final class Parts {
        byte[] head, cells, tail;
        final Map<Integer, String> names = new LinkedHashMap<>();

        static Parts of(byte[] b) {
            Parts m = new Parts();
            ByteBuffer in = ByteBuffer.wrap(b);
            m.head = Arrays.copyOf(b, 24);
            int rooms = b[1] & 0xFF;
            m.cells = new byte[(in.getShort(4) & 0xFFFF) * (in.getShort(6) & 0xFFFF)];
            in.position(24);
            in.get(m.cells);
            for (int i = 0; i < rooms; i++) m.names.put(in.get() & 0xFF, text(in));
            m.tail = new byte[in.remaining()];
            in.get(m.tail);
            return m;
        }

        ByteBuffer head() {
            return ByteBuffer.wrap(head);
        }

        byte[] bytes() {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.writeBytes(cells);
            names.forEach((id, name) -> {
                body.write(id);
                body.writeBytes(sized(name.getBytes(StandardCharsets.UTF_8)));
            });
            body.writeBytes(tail);
            head[1] = (byte) names.size();
            head().putShort(22, (short) body.size());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.writeBytes(head);
            out.writeBytes(body.toByteArray());
            return out.toByteArray();
        }
    }

    private static byte[] sized(byte[] b) {
        byte[] out = new byte[b.length + 1];
        out[0] = (byte) b.length;
        System.arraycopy(b, 0, out, 1, b.length);
        return out;
    }

    private static String text(ByteBuffer in) {
        byte[] b = new byte[in.get() & 0xFF];
        in.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    private static byte[] current(String devId) {
        return Cloud.p2p.getOrDefault(devId, Collections.emptyMap()).get(0);
    }

    /** The app sent a frame on command_trans: the robot acts on it and answers. */
    static void command(String devId, String hex) {
        byte[] f = HexUtil.hexStringToBytes(hex);
        if (f == null || f.length < 5 || (f[0] & 0xFF) != 0xAA) return;
        int cmd = f[3] & 0xFF;
        ByteBuffer in = ByteBuffer.wrap(f, 4, f.length - 5);
        byte[] now = current(devId);
        List<Saved> list = saved.computeIfAbsent(devId, k -> new ArrayList<>());
        switch (cmd) {
            case 0x1E:
            case 0x20:
            case 0x24:
                Parts m = now == null ? null : Parts.of(now);
                boolean done = m != null && (cmd == 0x1E ? merge(m, in) : cmd == 0x20 ? split(m, in) : name(m, in));
                answer(devId, cmd + 1, new byte[]{(byte) (done ? 1 : 0)});
                if (done) Cloud.p2pData(devId, 0, m.bytes());
                break;
            case 0x26:
                if (now != null) {
                    Saved s = new Saved();
                    s.id = nextId++;
                    s.mapId = ByteBuffer.wrap(now).getShort(2) & 0xFFFF;
                    s.bucket = text(in);
                    s.path = "maps/" + devId + "/" + s.id;
                    s.name = "Map " + s.id;
                    Cloud.putFile(s.bucket, s.path, now);
                    list.add(s);
                }
                answer(devId, 0x27, new byte[]{(byte) (now != null ? 1 : 0)});
                break;
            case 0x28:
                Saved gone = find(list, in.getInt());
                if (gone != null) {
                    list.remove(gone);
                    Cloud.files.remove(gone.bucket + "/" + gone.path);
                }
                answer(devId, 0x29, new byte[]{(byte) (gone != null ? 1 : 0)});
                break;
            case 0x2A:
                if (list.isEmpty()) answer(devId, 0x2B, new byte[]{0});
                for (Saved s : list) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    out.write(1);
                    out.writeBytes(ByteBuffer.allocate(8).putInt(s.id).putInt(s.mapId).array());
                    for (String t : new String[]{s.bucket, s.path, s.name}) out.writeBytes(sized(t.getBytes(StandardCharsets.UTF_8)));
                    answer(devId, 0x2B, out.toByteArray());
                }
                break;
            case 0x2C:
                Saved named = find(list, in.getInt());
                String name = text(in);
                if (named != null) named.name = name;
                answer(devId, 0x2D, sized((named != null ? name : "").getBytes(StandardCharsets.UTF_8)));
                break;
            case 0x2E:
                in.getInt();
                String url = text(in);
                byte[] file = Cloud.files.get(url.replaceFirst("^https?://[^/]+/", ""));
                answer(devId, 0x2F, new byte[]{(byte) (file != null ? 1 : 0)});
                if (file != null) Cloud.p2pData(devId, 0, file);
                break;
            default:
        }
    }

    private static Saved find(List<Saved> list, int id) {
        for (Saved s : list) if (s.id == id) return s;
        return null;
    }

    private static boolean merge(Parts m, ByteBuffer in) {
        byte[] ids = new byte[in.get() & 0xFF];
        in.get(ids);
        if (ids.length < 2) return false;
        for (byte id : ids) if (!m.names.containsKey(id & 0xFF)) return false;
        for (int i = 0; i < m.cells.length; i++) {
            for (int j = 1; j < ids.length; j++) if (m.cells[i] == ids[j]) m.cells[i] = ids[0];
        }
        for (int j = 1; j < ids.length; j++) m.names.remove(ids[j] & 0xFF);
        return true;
    }

    private static boolean split(Parts m, ByteBuffer in) {
        byte id = in.get();
        if (!m.names.containsKey(id & 0xFF)) return false;
        ByteBuffer h = m.head();
        int w = h.getShort(4) & 0xFFFF, ox = h.getShort(8), oy = h.getShort(10);
        float res = h.getShort(12) & 0xFFFF;
        float ax = ox + in.getShort() * 100 / res, ay = oy + in.getShort() * 100 / res;
        float bx = ox + in.getShort() * 100 / res, by = oy + in.getShort() * 100 / res;
        List<Integer> left = new ArrayList<>();
        int count = 0;
        for (int i = 0; i < m.cells.length; i++) {
            if (m.cells[i] != id) continue;
            count++;
            float px = i % w + 0.5f, py = i / w + 0.5f;
            if ((bx - ax) * (py - ay) - (by - ay) * (px - ax) < 0) left.add(i);
        }
        int newId = Collections.max(m.names.keySet()) + 1;
        if (left.isEmpty() || left.size() == count || newId > 250) return false;
        for (int i : left) m.cells[i] = (byte) newId;
        m.names.put(newId, "Room " + newId);
        return true;
    }

    private static boolean name(Parts m, ByteBuffer in) {
        int id = in.get() & 0xFF;
        if (!m.names.containsKey(id)) return false;
        m.names.put(id, text(in));
        return true;
    }

    /** The robot reports a frame on command_trans. */
    private static void answer(String devId, int cmd, byte[] data) {
        StringBuilder hex = new StringBuilder(String.format("AA00%02X%02X", data.length + 1, cmd));
        int sum = cmd;
        for (byte b : data) {
            hex.append(String.format("%02X", b & 0xFF));
            sum += b & 0xFF;
        }
        hex.append(String.format("%02X", sum & 0xFF));
        Map<String, Object> report = new HashMap<>();
        report.put(Cloud.dpId(devId, "command_trans"), hex.toString());
        Cloud.deviceReports(devId, report);
    }
}
