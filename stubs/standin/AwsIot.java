package standin;

import android.os.Handler;
import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for AWS IoT (MQTT broker and device shadow service), which can't be had here: in
 * memory. A published message reaches the subscribers of its exact topic on the main thread. A
 * shadow is what was seeded or reported for it: a message to
 * $aws/things/THING/shadow/name/NAME/update ({"state":{"reported":{..}}}) is deep-merged into the
 * stored document (a null value deletes its key), then its state is published on .../update/accepted,
 * as the shadow service does. Seeded from stubs/iot-seed.json (system property iot.seed):
 * {THING:{NAME:document}}. reset() re-seeds and drops subscriptions (the tests call it before each
 * test). Tests act as the device through publish() and read what the app sent with published().
 */
public final class AwsIot {
  private static final Pattern UPDATE = Pattern.compile("\\$aws/things/([^/]+)/shadow/name/([^/]+)/update");
  private static final Map<String, JSONObject> shadows = new HashMap<>();
  private static final Map<String, Map<Object, AWSIotMqttNewMessageCallback>> subscribers = new HashMap<>();
  private static final List<String[]> log = new ArrayList<>();

  static {
    reset();
  }

  private AwsIot() {}

  public static synchronized void reset() {
    shadows.clear();
    subscribers.clear();
    log.clear();
    String path = System.getProperty("iot.seed", "stubs/iot-seed.json");
    try {
      JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
      for (String thing : seed.keySet()) {
        JSONObject named = seed.getJSONObject(thing);
        for (String name : named.keySet()) {
          shadows.put(thing + "/" + name, named.getJSONObject(name));
        }
      }
    } catch (IOException e) {
      System.err.println("AwsIot: no seed at " + path);
    }
  }

  /** A client's callback for a topic; the same client subscribing again replaces it. */
  public static synchronized void subscribe(Object client, String topic, AWSIotMqttNewMessageCallback callback) {
    subscribers.computeIfAbsent(topic, t -> new LinkedHashMap<>()).put(client, callback);
  }

  /** Drops every subscription of a client. */
  public static synchronized void unsubscribeAll(Object client) {
    for (Map<Object, AWSIotMqttNewMessageCallback> subs : subscribers.values()) {
      subs.remove(client);
    }
  }

  public static void publish(final String topic, String text) {
    List<AWSIotMqttNewMessageCallback> targets;
    String accepted = null;
    synchronized (AwsIot.class) {
      log.add(new String[] {topic, text});
      Matcher m = UPDATE.matcher(topic);
      if (m.matches()) {
        JSONObject update = new JSONObject();
        update.put("state", JSON.parseObject(text).getJSONObject("state"));
        merge(shadows.computeIfAbsent(m.group(1) + "/" + m.group(2), k -> new JSONObject()), update);
        accepted = update.toJSONString();
      }
      Map<Object, AWSIotMqttNewMessageCallback> subs = subscribers.get(topic);
      targets = subs == null ? new ArrayList<>() : new ArrayList<>(subs.values());
    }
    Handler handler = new Handler(Looper.getMainLooper());
    byte[] payload = text.getBytes(StandardCharsets.UTF_8);
    for (AWSIotMqttNewMessageCallback callback : targets) {
      handler.post(() -> callback.onMessageArrived(topic, payload));
    }
    if (accepted != null) {
      publish(topic + "/accepted", accepted);
    }
  }

  /** The stored shadow document as JSON, or null when there is none. */
  public static synchronized String shadow(String thing, String shadowName) {
    JSONObject document = shadows.get(thing + "/" + shadowName);
    return document == null ? null : document.toJSONString();
  }

  /** The payloads published on a topic since the last reset, oldest first. */
  public static synchronized List<String> published(String topic) {
    List<String> payloads = new ArrayList<>();
    for (String[] message : log) {
      if (message[0].equals(topic)) {
        payloads.add(message[1]);
      }
    }
    return payloads;
  }

  private static void merge(JSONObject into, JSONObject from) {
    for (Map.Entry<String, Object> entry : from.entrySet()) {
      Object value = entry.getValue();
      Object old = into.get(entry.getKey());
      if (value == null) {
        into.remove(entry.getKey());
      } else if (value instanceof JSONObject && old instanceof JSONObject) {
        merge((JSONObject) old, (JSONObject) value);
      } else {
        into.put(entry.getKey(), value);
      }
    }
  }
}
