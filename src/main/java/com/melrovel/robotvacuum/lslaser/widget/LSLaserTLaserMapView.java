/*
 * Builds a floor map of grid cells in an off-screen ARGB bitmap and shows copies of it in this
 * image view. Callers pass cell lists and a scale through setMapData, clearMapView, setPoint or
 * setCleanDetailRoomData. Each of these goes through sendQueue, which starts a HandlerThread if
 * needed and then launches a worker thread that clears the buffer and paints every cell as a
 * scaled rectangle. The worker then messages the handler thread, which copies the buffer into
 * mDrawBitmap and calls postInvalidate so that onDraw can draw the copy. The buffer, its canvas
 * and the copy are shared across these threads and guarded by the class-level lock. stopThread
 * quits the handler thread and recycles both bitmaps.
 */
package com.melrovel.robotvacuum.lslaser.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.bean.CoordinateBean;
import com.melrovel.robotvacuum.bean.LaserMapBean;
import com.melrovel.robotvacuum.bean.RoomBean;
import com.melrovel.robotvacuum.bean.VisualMapBean;
import com.melrovel.robotvacuum.lslaser.LSLaserDeviceActivity;
import com.melrovel.robotvacuum.manager.DeviceManager;
import com.melrovel.robotvacuum.utils.DataUtils;
import com.melrovel.robotvacuum.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All painting and bitmap swaps lock on LSLaserTLaserMapView.class rather than on the instance, so
 * every instance of this view shares one lock and passes from different views also run one at a
 * time.
 */
public class LSLaserTLaserMapView extends AppCompatImageView {
    //用于缓存绘制
    private Bitmap mBufferBitmap;
    //用于实时刷新(待绘制到视图)
    private Bitmap mDrawBitmap;
    /**
     * The cell lists are replaced by reference in setMapData, and clearMapView empties these same
     * objects, so the lists a caller handed in are emptied too.
     */
    private List<CoordinateBean> wallList = new ArrayList<>();
    private List<CoordinateBean> floorList = new ArrayList<>();
    private List<CoordinateBean> subAreaList = new ArrayList<>();
    private List<CoordinateBean> noList = new ArrayList<>();
    private List<Integer> allList = new ArrayList<>();
    private List<CoordinateBean> allDataList = new ArrayList<>();
    private List<Integer> selectList = new ArrayList<>();
    private List<RoomBean.DataBean.AutoAreaValueBean> autoAreaValue;
    private boolean isDrawCharge = false;
    /**
     * Scratch output of getXYArray, reused by every call. An array it returns holds only the
     * latest cell until the next call overwrites it.
     */
    private float[] xyArray = new float[4];
    /**
     * Scratch output of getXYArrayInt, shared the same way by the pixel-by-pixel onDrawRect
     * overloads.
     */
    private float[] xyArrayInt = new float[4];
    private Context mContext;
    private int viewWidth, viewHeight;
    //地盘墙壁颜色
    private int wallColor = Color.parseColor("#FFF0F0F0");
    //地盘地板颜色
    private int floorColor = Color.parseColor("#FF808080");
    //透明颜色
    private int noColor = Color.parseColor("#00000000");
    //房间颜色
    private int[] colors = {Color.parseColor("#FFB4DCF4"),      //浅蓝色
            Color.parseColor("#FFC8F0B4"),      //浅绿色
            Color.parseColor("#FFFAC8BA"),      //浅粉色
            Color.parseColor("#FF9696E6"),      //浅紫色
            Color.parseColor("#FFD2C8FF"),
            Color.parseColor("#FFF6C39A"),      //浅橙色
            Color.parseColor("#FFC8C8C8"),      //浅灰色
            Color.parseColor("#FFFFD9BB"),      //浅黄色
            Color.parseColor("#FF75C4FF")};     //浅蓝色
    /**
     * Darker fills for selected rooms. Both this array and colors are indexed in drawMapRect by
     * roomId % (length - 1), which is % 8 here. For example, room 10 gives 10 % 8 = 2, the third
     * entry.
     */
    private int[] colorsClicked = {Color.parseColor("#FF78C8F4"),        //深蓝色
            Color.parseColor("#FFB4DC96"),        //深绿色
            Color.parseColor("#FFF0A5BA"),        //深粉色
            Color.parseColor("#FF8C7DEB"),        //深紫色
            Color.parseColor("#FFBEAAFA"),
            Color.parseColor("#FFE6AA96"),        //深橙色
            Color.parseColor("#FFB4AAB4"),        //深灰色
            Color.parseColor("#FFFFBEA0"),        //深黄色
            Color.parseColor("#FF64AAFA")};       //深蓝色

    private Map<String, int[]> colorsMap = new HashMap<>();
    /**
     * Room id as a string mapped to its display name. drawMapRect rebuilds it from the room
     * properties on each pass.
     */
    private HashMap<String, String> roomIdMap = new HashMap<>();
    /**
     * Room id as a string mapped to the same id as an Integer, rebuilt on each pass. Its value is
     * the input to the color index, so a room missing from the properties gets no color.
     */
    private HashMap<String, Integer> colorHashMap = new HashMap<>();
    /**
     * Pixels per map cell, set only by setMapData. A cell at (x, y) spans x*multiple to
     * x*multiple+multiple on each axis.
     */
    private float multiple;                                                 //地图放大倍数
    private Paint knownAreaPaint;                                           //已知区域
    /**
     * With the CLEAR mode, drawPaint sets every buffer pixel to fully transparent, and each pass
     * starts that way.
     */
    private Paint clearCanvasPaint;//清除画布

    /**
     * One Rect reused for every cell drawn through the Canvas overload of onDrawRect.
     */
    private Rect mapRect = new Rect();
    private int height;
    LSLaserMapView lsLaserMapView;

    /**
     * Canvas over mBufferBitmap. setMapBitmap replaces both together, and stopThread nulls both.
     */
    private Canvas mBufferCanvas;
    private HandlerThread mHandlerThread;
    /**
     * Despite its name, this handler is bound to the HandlerThread's looper, so its messages run
     * off the UI thread.
     */
    private Handler mUIHandler;
    private static final int BUFFER_DRAW = 0;
    /**
     * Total cell count of the last pass or of the last setSizeData call.
     */
    int sizeData;


    /**
     * Chosen at the end of each drawMap call and applied by the next one. When true, the snapshot
     * message waits QUEUE_WAITING_TIME ms.
     */
    private boolean isSendQueue = false;
    private boolean isRecycle = true;
    private static final int QUEUE_WAITING_TIME = 100;//延迟绘制间隔(毫秒)


    /**
     * Each constructor runs init, so the paints and the layer type are set before any pass can
     * run.
     */
    public LSLaserTLaserMapView(Context context) {
        super(context, null);
        init(context);
        LogUtil.e("LaserMapViewThread", "线程初始化1");
    }

    public LSLaserTLaserMapView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
        LogUtil.e("LaserMapViewThread", "线程初始化2");
    }

    public LSLaserTLaserMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        LogUtil.e("LaserMapViewThread", "线程初始化3");
    }

    /**
     * The listener is called from onDraw on the UI thread each time a snapshot is drawn, which can
     * be more often than once per pass.
     */
    public void setFinishDrawListener(FinishDrawListener finishDrawListener) {
        this.finishDrawListener = finishDrawListener;
    }

    private FinishDrawListener finishDrawListener;

    public interface FinishDrawListener {

        /**
         * 绘制完成
         */
        void finishDraw();
    }
    //线程-------------------------------------------------------------------------------------------

    /**
     * 初始化
     */
    private void init(Context context) {
        mContext = context;
        // Fills each cell rectangle in the Canvas overload of onDrawRect, which sets its color
        // again for every cell.
        knownAreaPaint = new Paint();
        knownAreaPaint.setStrokeWidth(1f);
        knownAreaPaint.setStrokeJoin(Paint.Join.BEVEL);
        knownAreaPaint.setAntiAlias(true);
        knownAreaPaint.setDither(true);
        clearCanvasPaint = new Paint();
        clearCanvasPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The view itself renders through a hardware layer, while the map is composed in software
        // on mBufferBitmap.
        setLayerType(LAYER_TYPE_HARDWARE, null);

    }

    public void setLsLaserMapView(LSLaserMapView lsLaserMapView) {
        this.lsLaserMapView = lsLaserMapView;
    }
    public void setRecycle(boolean recycle) {
        isRecycle = recycle;
    }

    /**
     * 启动线程
     */
    private void startThread() {
        // Only the first call, or the first one after stopThread, creates the thread and handler.
        // Later calls reuse them.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("LaserMapViewThread");
            mHandlerThread.start();
            mUIHandler = new Handler(mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // msg.what is not checked, so any message sent to this handler takes a
                    // snapshot.
                    super.handleMessage(msg);
                    try {
                        LogUtil.e("Ken111111", "线程开始");
                        // The worker keeps drawing into mBufferBitmap, so onDraw only ever reads
                        // an immutable ARGB_8888 snapshot copied here, between passes (class
                        // lock). postInvalidate is used because this runs on the HandlerThread,
                        // not the UI thread.
                        synchronized (LSLaserTLaserMapView.class) {
                            if (mBufferBitmap != null && !mBufferBitmap.isRecycled()) {
                                mDrawBitmap = mBufferBitmap.copy(Bitmap.Config.ARGB_8888, false);
                            }
                        }
                        LSLaserTLaserMapView.this.postInvalidate();
                    } catch (Exception ignored) {

                    }

                }
            };
        }
    }

    /**
     * 停止线程
     */
    public void stopThread() {
        try {
            // quitSafely lets messages that are already due run and drops delayed ones, so a
            // pending snapshot delayed by QUEUE_WAITING_TIME is discarded.
            if (mHandlerThread != null) {
                mHandlerThread.quitSafely();
                mHandlerThread = null;
            }
            if (mUIHandler != null) {
                // Passing null removes every pending message and callback of this handler.
                mUIHandler.removeCallbacksAndMessages(null);
                mUIHandler = null;
            }
            // A pass that is still painting finishes first (class lock).
            synchronized (LSLaserTLaserMapView.class) {
                // Once these are null, the next pass makes a new buffer in setMapBitmap and
                // sendQueue makes a new thread in startThread.
                if (mBufferBitmap != null) {
                    mBufferBitmap.recycle();
                    mBufferBitmap = null;
                    mBufferCanvas = null;
                }
                if (mDrawBitmap != null) {
                    mDrawBitmap.recycle();
                    mDrawBitmap = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 发送绘制图层指令
     */
    private void drawMap() {
        LogUtil.e("LaserMapViewThread", "线程初始化：" + mUIHandler);
        if (mUIHandler != null) {
            // The handler of this call: stopThread() may clear the field while the thread paints.
            final Handler handler = mUIHandler;
            // The isSendQueue value tested here is the one chosen by the previous call, in the try
            // block below.
            if (isSendQueue) {
                // Every call starts a new thread. The buffer clearing and the painting of a pass
                // hold the class lock together, so overlapping calls draw one after the other.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        synchronized (LSLaserTLaserMapView.class) {
                            setMapBitmap();
                            drawMapRect(mBufferCanvas);
                        }
                        // The snapshot is delayed by 100 ms after painting. If stopThread has quit
                        // this handler's looper, the send returns false and no snapshot is taken.
                        handler.sendEmptyMessageDelayed(BUFFER_DRAW, QUEUE_WAITING_TIME);
                    }
                }.start();
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        synchronized (LSLaserTLaserMapView.class) {
                            setMapBitmap();
                            drawMapRect(mBufferCanvas);
                        }
                        // The snapshot is requested at once after painting.
                        handler.sendEmptyMessage(BUFFER_DRAW);
                    }
                }.start();
            }
            try {
                // Device data point "5" is cast to String and checked. Any exception, such as a
                // ClassCastException for a non-String value, keeps the earlier isSendQueue.
                if (LSLaserDeviceActivity.isEndTheCurrentTask((String) DeviceManager.getInstance().getDB().getDps().get("5"))) {
                    isSendQueue = true;
                } else {
                    isSendQueue = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The buffer is one pixel smaller than these on each axis, so the defaults give a 1079 x 1919
     * buffer.
     */
    private int bitmapWidth = 1080;
    private int bitmapHeight = 1920;


    public void setMapBitmap() {
        // The buffer is rebuilt only when it is missing or its size no longer matches. For
        // example, after setMapBitmapSize(800, 600) the next pass makes a 799 x 599 bitmap. Both
        // values must be at least 2, since createBitmap rejects a zero or negative size.
        if (mBufferBitmap == null || (mBufferBitmap.getWidth() != bitmapWidth - 1 || mBufferBitmap.getHeight() != bitmapHeight - 1)) {
            mBufferBitmap = Bitmap.createBitmap(bitmapWidth - 1, bitmapHeight - 1, Bitmap.Config.ARGB_8888);
            LogUtil.e("TLaserMapView", "TMapView" + viewWidth + ":" + viewHeight);
            mBufferCanvas = new Canvas(mBufferBitmap);
        }
        // Wiping on every pass keeps cells from an earlier pass, such as a room no longer
        // selected, from showing through.
        mBufferCanvas.drawPaint(clearCanvasPaint);
    }

    /**
     * The floats are truncated, so 800.9 becomes 800. The new size takes effect on the next pass,
     * not on the current buffer.
     */
    public void setMapBitmapSize(float mapWith, float mapHeight) {
        bitmapWidth = (int) mapWith;
        bitmapHeight = (int) mapHeight;
        LogUtil.e("setMapBitmapSize", "TMapView" + mapWith + ":" + mapHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // mDrawBitmap stays null until the first snapshot. The recycle check is there because
            // stopThread may recycle it from another thread. It is drawn unscaled at the origin,
            // so any part beyond the view bounds is clipped.
            if (mDrawBitmap != null && !mDrawBitmap.isRecycled()) {
                canvas.drawBitmap(mDrawBitmap, 0, 0, null);
                Log.i("Ken111111", "地图画好啦~~~");
                if (finishDrawListener != null) {
                    finishDrawListener.finishDraw();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        LogUtil.e("TLaserMapView", "destroyDrawingCache");
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.e("TLaserMapView", "onDetachedFromWindow");
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured spec sizes are kept in viewWidth and viewHeight, which setMapBitmap logs.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = height;
        viewWidth = width;
        Log.e("TLaserMapView", "onMeasure" + viewWidth + ":" + viewHeight);
    }

    public float getMultiple() {
        return multiple;
    }

    private boolean isInstance = true;

    /**
     * 接受并绘制地图
     *
     * @param mapBean      地图数据
     * @param multiple     放大倍数
     */
    public void setMapData(VisualMapBean mapBean, int height, float multiple, List<CoordinateBean> floorList, List<CoordinateBean> wallList, List<CoordinateBean> subAreaList
            , List<Integer> allList, List<CoordinateBean> noList, List<CoordinateBean> allDataList) {
        isInstance = true;
        // The lists are kept by reference and not copied, so changes the caller makes later appear
        // in later passes.
        this.mapBean = mapBean;
        this.floorList = floorList;
        this.wallList = wallList;
        this.subAreaList = subAreaList;
        this.allList = allList;
        this.noList = noList;
        this.allDataList = allDataList;
        this.multiple = multiple;
        this.height = height;
        sendQueue();
    }

    /**
     * 更新地图
     */
    public void clearMapView(VisualMapBean mapBean) {
        this.mapBean = mapBean;
        // These clear the very list objects given to setMapData. A list that was passed as null
        // there makes clear throw a NullPointerException.
        this.floorList.clear();
        this.wallList.clear();
        this.subAreaList.clear();
        this.allList.clear();
        this.noList.clear();
        this.allDataList.clear();
        Log.d("getRelMap", "我清空数据了");
        sendQueue();
    }


    /**
     * 设置房间列表（房间id，房间名称）
     *
     * @param roomListBean 房间列表
     */
    public void setCleanDetailRoomData(List<LaserMapBean.AutoAreaValue> roomListBean) {
        // Names are stored only when sub-areas exist, and roomListBean must not be null. A room
        // with id 3 and an empty name is stored as the laser_room string followed by "3".
        if (subAreaList.size() != 0) {
            for (int i = 0; i < roomListBean.size(); i++) {
                String RoomId = roomListBean.get(i).id + "";
                if (!TextUtils.isEmpty(roomListBean.get(i).name)) {
                    roomIdMap.put(RoomId, roomListBean.get(i).name);
                } else {
                    roomIdMap.put(RoomId, getResources().getString(R.string.laser_room) + "" + RoomId);
                }

            }
            sendQueue();
        }
    }


    public void setPoint(List<Integer> selectList) {

        // A null argument empties the current list, which may be the list object passed by an
        // earlier call.
        if (selectList != null) {
            this.selectList = selectList;
        } else {
            this.selectList.clear();
        }
        sendQueue();
    }

    /**
     * 发送绘制数据
     */
    private void sendQueue() {
        startThread();
        drawMap();
    }


    public int getSizeData() {
        return sizeData;
    }

    /**
     * Null lists count as zero. For example, 120 wall cells, 800 floor cells and a null
     * allDataList give 920.
     */
    public void setSizeData() {
        sizeData = 0;
        if (wallList != null)
            sizeData += wallList.size();
        if (floorList != null)
            sizeData += floorList.size();
        if (allDataList != null)
            sizeData += allDataList.size();
        Log.e("currTime", "设置了大小：" + sizeData + "-------" + (allDataList == null ? 0 : allDataList.size()));
    }

    private VisualMapBean mapBean;
    int size = 0;

    /**
     * The nested synchronized on the class lock is re-entrant, so calling this from drawMap, which
     * already holds the lock, does not block.
     */
    private void drawMapRect(Canvas canvas) {
        roomIdMap.clear();
        colorHashMap.clear();
        synchronized (LSLaserTLaserMapView.class) {
            // With no map or a map_height under 20, nothing is painted, but the caller still posts
            // a snapshot of the just-cleared buffer, so the view shows an empty map.
            if (mapBean != null && mapBean.getMap_height() >= 20) {
                //刷新房间页面数据
                if (mapBean.getRoomPropertiesList() != null) {
                    for (int i = 0; i < mapBean.getRoomPropertiesList().size(); i++) {
                        String RoomId = mapBean.getRoomPropertiesList().get(i).getRoomId() + "";
                        roomIdMap.put(RoomId, mapBean.getRoomPropertiesList().get(i).getRoomName());
                        colorHashMap.put(RoomId, mapBean.getRoomPropertiesList().get(i).getRoomId());
                    }
                }
                //地盘墙壁和地板导入
                sizeData = wallList.size() + floorList.size() + allDataList.size();
                // For version 0, wall cells take floorColor and floor cells take wallColor, the
                // reverse of the other branch. Room cells are drawn only in the other branch.
                if (mapBean.getVersion() == 0) {
                    for (int i = 0; i < wallList.size(); i++) {//绘制穿墙
                        onDrawRect(canvas, knownAreaPaint, wallList.get(i).getX(), wallList.get(i).getY(), floorColor);

                    }
                    for (int i = 0; i < floorList.size(); i++) { //绘制地板
                        onDrawRect(canvas, knownAreaPaint, floorList.get(i).getX(), floorList.get(i).getY(), wallColor);
                    }
                } else {
                    for (CoordinateBean coordinateBean : wallList) {//绘制穿墙

                        onDrawRect(canvas, knownAreaPaint, coordinateBean.getX(), coordinateBean.getY(), wallColor);

                    }
                    for (CoordinateBean coordinateBean : floorList) { //绘制地板
                        onDrawRect(canvas, knownAreaPaint, coordinateBean.getX(), coordinateBean.getY(), floorColor);
                    }
                    // Left and right pixel edges of the drawn room cells, used below to set startX
                    // and endX.
                    List<Float> startXList = new ArrayList<>();
                    List<Float> endXList = new ArrayList<>();
                    long currTime = System.currentTimeMillis();
                    for (CoordinateBean coordinateBean : allDataList) { //绘制房间
                        try {
                            int color = 0;
                            float[] arrayInt = null;
                            // A cell gets the darker selected color only when room highlighting is
                            // on and its room id is in selectList.
                            if (isClick && !DataUtils.isEmptyList(selectList) && selectList.contains(coordinateBean.getRoomId())) {
                                // Ids of 31 and above get the transparent color. Painting
                                // transparent with the default blending leaves the cleared pixels
                                // as they are, so such cells stay empty whether selected or not.
                                if (coordinateBean.getRoomId() >= 31) {
                                    color = noColor;
                                } else {
                                    // An id missing from colorHashMap makes get return null, and
                                    // unboxing it throws. The catch below logs this and that cell
                                    // is not drawn.
                                    color = colorsClicked[colorHashMap.get("" + coordinateBean.getRoomId()) % (colorsClicked.length - 1)];
                                }
                                arrayInt = onDrawRect(canvas, knownAreaPaint, coordinateBean.getX(), coordinateBean.getY(), color);
                                // continue skips the edge lists, so startX and endX come only from
                                // unselected room cells.
                                continue;
                            } else if (coordinateBean.getRoomId() >= 31) {
                                color = noColor;
                            } else if (colorHashMap != null) {
                                color = colors[colorHashMap.get("" + coordinateBean.getRoomId()) % (colors.length - 1)];
                            }
                            arrayInt = onDrawRect(canvas, knownAreaPaint, coordinateBean.getX(), coordinateBean.getY(), color);
                            // arrayInt is the shared xyArray, so its edges are copied out here,
                            // before the next onDrawRect call overwrites them.
                            startXList.add(arrayInt[0]);
                            endXList.add(arrayInt[2]);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    long endTime = System.currentTimeMillis();
                    Log.i("Ken1111111", " " + (endTime - currTime));
                    // If no unselected room cell was drawn, startX and endX keep the values of an
                    // earlier pass.
                    if (startXList.size() > 0 && endXList.size() > 0) {
                        startX = Collections.min(startXList);
                        endX = Collections.max(endXList);
                    }
                    // Highlighting is switched off after every pass of this branch, so
                    // setClickRoom(true) must be called again before each pass that should show
                    // selected rooms.
                    setClickRoom(false);

                }
                Log.e("curTime", "耗时：" + System.currentTimeMillis());
                // loadingMap fires on the worker thread, while the class lock is held, and only
                // once until setDrawingCompletion(false) clears the flag.
                if (iLadingMap != null) {
                    if (!isDrawingCompletion()) {
                        setDrawingCompletion(true);
                        iLadingMap.loadingMap();
                    }
                }

            }
        }
    }

    public void setDrawCharge(boolean isDrawCharge) {
        this.isDrawCharge = isDrawCharge;

    }

    /**
     * The edges are truncated to int for the Rect. For example, with multiple 2.5 and cell x = 3,
     * the span 7.5 to 10 becomes a left of 7 and a right of 10.
     */
    private float[] onDrawRect(Canvas canvas, Paint paint, float coordinateX, float coordinateY, int color) {
        float[] xyArray = getXYArray(coordinateX, coordinateY);
        mapRect.set((int) xyArray[0], (int) xyArray[1], (int) xyArray[2], (int) xyArray[3]);
        paint.setColor(color);
        canvas.drawRect(mapRect, paint);
        return xyArray;
    }

    /**
     * Pixel left edge of the leftmost and right edge of the rightmost unselected room cell from
     * the last pass that drew any.
     */
    public float startX, endX;

    /**
     * 使用画点的方式绘制
     *
     * @param coordinateX 地图X坐标
     * @param coordinateY 地图Y坐标
     * @param color       颜色
     * @return //原始点的数组
     */
    private float[] onDrawRect(float coordinateX, float coordinateY, String color) {
        // Each pixel is set on its own, and the color string is parsed again for every pixel. A
        // pixel outside the buffer makes setPixel throw IllegalArgumentException, which is caught
        // per pixel, so the rest of the rectangle is still drawn.
        xyArrayInt = getXYArrayInt(coordinateX, coordinateY);
        for (float x = xyArrayInt[0]; x < xyArrayInt[2]; x++) {//宽
            for (float y = xyArrayInt[1]; y < xyArrayInt[3]; y++) {//长
                try {
                    if (mBufferBitmap != null && !mBufferBitmap.isRecycled()) {
                        mBufferBitmap.setPixel((int) x, (int) y, Color.parseColor(color));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return xyArrayInt;
    }

    /**
     * 使用画点的方式绘制
     *
     * @param coordinateY 地图Y坐标
     * @param coordinateX 地图X坐标
     * @param color       颜色
     * @return //原始点的数组
     */
    private float[] onDrawRect(float coordinateX, float coordinateY, int color) {
        // The int-color variant works the same way, setting pixel by pixel and catching an
        // out-of-bounds pixel on its own.
        xyArrayInt = getXYArrayInt(coordinateX, coordinateY);
        for (float x = xyArrayInt[0]; x < xyArrayInt[2]; x++) {//宽
            for (float y = xyArrayInt[1]; y < xyArrayInt[3]; y++) {//长
                try {
                    if (mBufferBitmap != null && !mBufferBitmap.isRecycled()) {
                        mBufferBitmap.setPixel((int) x, (int) y, color);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return xyArrayInt;
    }

    /**
     * 按给定矩形逐点绘制
     *
     * @param xyArray 数组元素
     */
    private float[] onDrawRect(float[] xyArray, String color) {
        // Fills the half-open rectangle [xyArray[0], xyArray[2]) by [xyArray[1], xyArray[3]) one
        // pixel at a time and returns the array it was given.
        for (float x = xyArray[0]; x < xyArray[2]; x += 1) {
            for (float y = xyArray[1]; y < xyArray[3]; y += 1) {
                try {
                    if (mBufferBitmap != null && !mBufferBitmap.isRecycled()) {
                        mBufferBitmap.setPixel((int) x, (int) y, Color.parseColor(color));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return xyArray;
    }


    /**
     * @param coordinateX 地图和图片真实X坐标
     * @param coordinateY 地图和图片真实Y坐标
     * @return 返回根据放大倍数放大后的坐标数组 XStart YStart Xend Yend 适用于画矩形和画线
     */
    private float[] getXYArray(float coordinateX, float coordinateY) {
        // Worked example: with multiple 3, cell (10, 5) gives [30, 15, 33, 18], a 3 x 3 pixel
        // square.
        float multiple = this.multiple;
        xyArray[0] = coordinateX * multiple;//乘以一单位真实地图长度
        xyArray[1] = coordinateY * multiple;//乘以一单位真实地图长度
        xyArray[2] = coordinateX * multiple + multiple;//乘以一单位真实地图长度+放大一个单位真实地图长度
        xyArray[3] = coordinateY * multiple + multiple;//乘以一单位真实地图长度+放大一个单位真实地图长度
        return xyArray;
    }

    /**
     * 获取按放大倍数放大后的矩形坐标，写入 xyArrayInt
     */
    private float[] getXYArrayInt(float coordinateX, float coordinateY) {
        // Same arithmetic as getXYArray, but written into xyArrayInt, so results from the two
        // methods do not overwrite each other.
        float multiple = this.multiple;
        xyArrayInt[0] = coordinateX * multiple;//乘以一单位真实地图长度
        xyArrayInt[1] = coordinateY * multiple;//乘以一单位真实地图长度
        xyArrayInt[2] = coordinateX * multiple + multiple;//乘以一单位真实地图长度+放大一个单位真实地图长度
        xyArrayInt[3] = coordinateY * multiple + multiple;//乘以一单位真实地图长度+放大一个单位真实地图长度
        return xyArrayInt;
    }

    /**
     * For a BitmapDrawable, the drawable's own bitmap is returned. A vector drawable is rasterized
     * into a new bitmap at its intrinsic size. Any other drawable type throws
     * IllegalArgumentException.
     */
    public static Bitmap getBitmapFromDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawable || drawable instanceof VectorDrawableCompat) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

    boolean isClick = false;

    /**
     * Read by drawMapRect during the pass and reset to false at the end of each pass that draws
     * rooms.
     */
    public void setClickRoom(boolean isClick) {
        this.isClick = isClick;
    }

    public boolean isClickRoom() {
        return isClick;
    }

    /**
     * loadingMap is called from the drawing worker thread, not the UI thread.
     */
    public interface ILadingMap {
        void loadingMap();
    }

    public void setILadingMap(ILadingMap iLadingMap) {
        // setLsLaserMapView must be called first, or this dereference throws a
        // NullPointerException. The background view is made visible before the callback is stored.
        if (lsLaserMapView.getIvBackground() != null) {
            lsLaserMapView.getIvBackground().setVisibility(View.VISIBLE);
        }

        this.iLadingMap = iLadingMap;

    }

    public ILadingMap iLadingMap;


    public boolean isDrawingCompletion() {
        return isDrawingCompletion;
    }

    /**
     * Passing false allows the next map pass to call loadingMap again.
     */
    public void setDrawingCompletion(boolean drawingCompletion) {
        isDrawingCompletion = drawingCompletion;
    }

    private boolean isDrawingCompletion = false;
}
