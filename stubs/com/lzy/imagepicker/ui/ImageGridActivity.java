package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the lzy image picker's grid screen (not served here). The album lists, one per row,
 * the images in the app's external Pictures folder; a tap picks one, and the screen returns once
 * the limit is reached (or at once outside multi mode), or on "Done". With the extra "TAKE" it is
 * the camera, a device here: it writes a new small JPEG into the app's files and returns it.
 * The result holds "extra_result_items", an ArrayList of ImageItem.
 */
public class ImageGridActivity extends Activity {
  public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
  private final ArrayList<ImageItem> picked = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getIntent().getBooleanExtra("TAKE", false)) {
      try {
        picked.add(takePhoto());
        done();
      } catch (IOException e) {
        finish();
      }
      return;
    }
    ImagePicker picker = ImagePicker.getInstance();
    File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    File[] found = dir == null ? null : dir.listFiles(f -> f.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp)"));
    ArrayList<File> files = new ArrayList<>(found == null ? new ArrayList<>() : Arrays.asList(found));
    files.sort((a, b) -> a.getName().compareTo(b.getName()));
    ArrayList<String> names = new ArrayList<>();
    for (File f : files) names.add(f.getName());

    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    TextView title = new TextView(this);
    title.setText(files.isEmpty() ? "No pictures in " + dir : "Pick a picture");
    title.setPadding(24, 24, 24, 24);
    root.addView(title);
    if (picker.isMultiMode()) {
      Button ok = new Button(this);
      ok.setText("Done");
      ok.setOnClickListener(v -> {
        if (!picked.isEmpty()) done();
      });
      root.addView(ok);
    }
    ListView list = new ListView(this);
    list.setChoiceMode(picker.isMultiMode() ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
    list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_checked, names));
    list.setOnItemClickListener((parent, view, position, id) -> {
      File f = files.get(position);
      ImageItem item = null;
      for (ImageItem i : picked) if (i.path.equals(f.getAbsolutePath())) item = i;
      if (item != null) picked.remove(item);
      else picked.add(new ImageItem(f.getAbsolutePath()));
      if (!picker.isMultiMode() || picked.size() >= picker.getSelectLimit()) done();
    });
    root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    setContentView(root);
  }

  private ImageItem takePhoto() throws IOException {
    File dir = new File(getFilesDir(), "camera");
    if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
    File out = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
    new Canvas(bitmap).drawColor(Color.rgb(0x4A, 0x90, 0xD9));
    try (FileOutputStream os = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
    }
    return new ImageItem(out.getAbsolutePath());
  }

  private void done() {
    setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_ITEMS, picked));
    finish();
  }
}
