package standin;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.signature.ObjectKey;


/**
 * Stand-in for the ad server (ads.example), which can't be reached here: a Glide module, named in
 * the manifest, that answers image requests to that host with a plain placeholder picture (one
 * solid orange rectangle).
 */
public class AdServer implements GlideModule {
  private static final String HOST = "https://ads.example/";

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {}

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    registry.prepend(String.class, Bitmap.class, new ModelLoaderFactory<String, Bitmap>() {
      @Override
      public ModelLoader<String, Bitmap> build(MultiModelLoaderFactory factory) {
        return new Loader();
      }

      @Override
      public void teardown() {}
    });
  }

  private static class Loader implements ModelLoader<String, Bitmap> {
    @Override
    public boolean handles(String model) {
      return model.startsWith(HOST);
    }

    @Override
    public LoadData<Bitmap> buildLoadData(String model, int width, int height, Options options) {
      // Width, height and options are ignored: every matching URL gets the same 320x120 picture,
      // keyed by the URL string, so Glide caches one copy per address.
      return new LoadData<>(new ObjectKey(model), new DataFetcher<Bitmap>() {
        @Override
        public void loadData(Priority priority, DataCallback<? super Bitmap> callback) {
          Bitmap picture = Bitmap.createBitmap(320, 120, Bitmap.Config.ARGB_8888);
          picture.eraseColor(0xFFFF9800);
          callback.onDataReady(picture);
        }

        @Override
        public void cleanup() {}

        @Override
        public void cancel() {}

        @Override
        public Class<Bitmap> getDataClass() {
          return Bitmap.class;
        }

        @Override
        public DataSource getDataSource() {
          return DataSource.LOCAL;
        }
      });
    }
  }
}
