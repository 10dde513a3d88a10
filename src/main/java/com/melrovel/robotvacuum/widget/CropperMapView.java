/*
 * Renders a robot's cleaning map into a square bitmap and shows it in this image view. Packed byte
 * streams are decoded into absolute coordinates: a wall outline, stored path segments fetched one
 * index after another, and Base64 live-path messages. The results are kept in lists and "x,y,type"
 * string sets guarded by lock. A Timer started by the two-argument constructor fires every 1500 ms
 * and runs drawRunnable on a thread pool. That task redraws everything from the shared state into
 * a fresh bitmap and hands it to the main thread through mHandler. Until setWallValue has parsed a
 * wall, each frame posts an empty bitmap; onDestory stops the timer.
 */
package com.melrovel.robotvacuum.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.lib.common.util.ScreenUtil;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.aws.AWSManager;
import com.melrovel.robotvacuum.aws.DefaultBean;
import com.melrovel.robotvacuum.aws.PathContainsPoint;
import com.melrovel.robotvacuum.bean.CoordinateBean;
import com.melrovel.robotvacuum.http.HttpRequestLinstenter;
import com.melrovel.robotvacuum.http.submitequipment.SubmitEquipmentRequest;
import com.melrovel.robotvacuum.utils.CommonUtils;
import com.melrovel.robotvacuum.utils.Lz4Util;
import com.melrovel.robotvacuum.utils.ThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class CropperMapView extends AppCompatImageView {

    /**
     * Guards the coordinate lists and string sets, which are filled by parse methods running in
     * network callbacks and read by drawWallOnly on a pool thread.
     */
    private Object lock = new Object();
    private ArrayList<CoordinateBean> wallList = new ArrayList<>();
    private ArrayList<CoordinateBean> floorList = new ArrayList<>();
    private ArrayList<CoordinateBean> curFloorList = new ArrayList<>();
    private CoordinateBean robotPosition = new CoordinateBean();
    private CoordinateBean homePosition = new CoordinateBean();

    /**
     * Keys are "x,y,type" strings, so a cell reached many times is stored and painted once;
     * drawWallOnly splits them back on commas and skips entries without exactly three parts.
     */
    private HashSet<String> curFloorHashSet = new HashSet<>();
    private HashSet<String> floorHashSet = new HashSet<>();
    /**
     * Side of the square bitmap drawn each frame; the two-argument constructor replaces the
     * default with the screen width, and both scale and the 10% margins are derived from it.
     */
    private int width = 1080;
    private int height = 1080;
    private String wallColor = "#5C92FF";
    private String floorColor = "#e1e2e4";
    private int pointWidth = 5;
    private int maxPathLength = 0;
    /**
     * Advanced by parseHistoryPath before parsePathValue requests the next index.
     */
    private int curPathIndex = 0;//当前保存的是第几段历史路径
    Matrix matrix = new Matrix();
    PathContainsPoint pathContainsPoint = new PathContainsPoint();
    private String sn = "";
    private float scale = 1;

    private Timer timer;
    private TimerTask timerTask;
    private Map<Integer,Set<Integer>> xMap = new HashMap<>();
    private Map<Integer,Set<Integer>> yMap = new HashMap<>();
    private Path mPath = new Path();

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                // setImageBitmap must run on the main thread. Message 1 is sent by drawRunnable
                // with the bitmap it drew.
                setImageBitmap((Bitmap) msg.obj);
            }
        }
    };
    private boolean needRequest = false;
    private Context context;
    boolean isFirst = true;
    private boolean needDraw = false;
    /**
     * Robot heading in whole degrees, set by parseCurPath; drawRobot turns the icon by 360 minus
     * this value.
     */
    public int angle = 0;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setNeedDraw(boolean needDraw) {
        this.needDraw = needDraw;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Empties all map data and resets the bounds to their sentinels. Unlike requestPath it also
     * clears isRequestWallList, so each frame posts an empty bitmap until setWallValue runs again.
     * needRequest makes the next draw pass ask for the full path.
     */
    public void clearMap(){
        synchronized (lock) {
            wallList.clear();
            floorList.clear();
            curFloorList.clear();
            curFloorHashSet.clear();
            floorHashSet.clear();
            isRequestWallList = false;
            minX = 10000;
            minY = 10000;
            maxX = -10000;
            maxY = -10000;
            needRequest = true;
        }
    }

    boolean isInitCurPath = false;
    /**
     * Clears the same data as clearMap but leaves isRequestWallList set, so drawing continues in
     * the no-wall branch of drawWallOnly, which strokes the stored and live paths.
     * pathContainsPoint keeps the last wall outline, and isInitCurPath is not reset.
     */
    public void requestPath() {
        synchronized (lock) {
            wallList.clear();
            floorList.clear();
            curFloorList.clear();
            curFloorHashSet.clear();
            floorHashSet.clear();
            Log.i("Jimzbc", "执行了清空历史路径操作");
            minX = 10000;
            minY = 10000;
            maxX = -10000;
            maxY = -10000;
            needRequest = true;
        }
    }

    private boolean isRequestWallList = false;

    /**
     * Public entry for wall data; see parseWallValue for the byte layout.
     */
    public void setWallValue(byte[] wallValue) {
        parseWallValue(wallValue);
    }

    /**
     * True only after parseWallValue has built the wall polygon; gates every containment test
     * against pathContainsPoint.
     */
    private boolean pathFlag = false;

    public CropperMapView(Context context) {
        super(context, null);
        this.context = context;
    }

    /**
     * Only this constructor reads the screen width and starts the redraw timer: first pass after
     * 500 ms, then every 1500 ms at a fixed rate on the Timer thread.
     */
    public CropperMapView(Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        width = ScreenUtil.getScreenWidth(context);
        setScaleType(ScaleType.CENTER);
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                drawMap();
            }
        };
        timer.scheduleAtFixedRate(timerTask,500,1500);
    }

    public CropperMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Cancels the task and the timer so no further drawMap calls are scheduled; it uses the timer
     * created by the two-argument constructor.
     */
    public void onDestory(){
        timerTask.cancel();
        timerTask=null;
        timer.cancel();
        timer=null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Reads two bytes little-endian and sign-extends through short; {0xFE, 0xFF} gives -2, so
     * results range from -32768 to 32767.
     */
    private int bytes2Int16(byte[] value)
    {
        return (short) ((value[0] & 0xff) | (value[1] & 0xff) << 8);
    }

    /**
     * Assembles a little-endian 32-bit int with byte 0 least significant; {0x10, 0x27, 0, 0} gives
     * 10000.
     */
    private int bytes2Int(byte[] value) {
        return (value[3] & 0x0000_00FF) << 24
                | (value[2] & 0x0000_00FF) << 16
                | (value[1] & 0x0000_00FF) << 8
                | (value[0] & 0x0000_00FF);
    }

    /**
     * Strips the two type bits 13 and 14 from a 16-bit delta and keeps the sign: negative values
     * get both bits set, non-negative ones get them cleared. Example: 0xBFFE, read as -16386,
     * becomes -2, and 0x2005 becomes 5.
     */
    private int getRealPath(int value){
        return (value < 0 ? value | 0x6000 : value & 0x9FFF);
    }

    /**
     * Builds a 4-bit point type from bits 13-14 of both deltas, x bits high: 0x2005 with 0x4003
     * gives (1 << 2) + 2 = 6. The arithmetic shift still yields 0-3 after masking for negative
     * input, as -16386 >> 13 is -3 and -3 & 3 is 1.
     */
    private int getPathType(int xp,int yp){
        return (((xp >> 13) & 3) << 2) + ((yp >> 13) & 3);
    }

    /**
     * Map bounds in raw units, 100 raw units per grid cell; the first real coordinates replace the
     * sentinels, and only clearMap and requestPath put the sentinels back.
     */
    private int minX = 10000,minY = 10000,maxX = -10000,maxY = -10000;

    /**
     * Hands drawRunnable to the shared thread pool; each timer tick queues one run.
     */
    private void drawMap(){
        ThreadPool.getInstance().run(drawRunnable);
    }

    /**
     * Draws a frame into a new width × width ARGB bitmap, which starts transparent, and posts it
     * only when drawWallOnly returns true; on false the view keeps its previous image.
     */
    Runnable drawRunnable  = new Runnable() {
        @Override
        public void run() {
            Bitmap drawBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(drawBitmap);
            Paint paint = new Paint();
            if (drawWall(canvas,paint)) {
                mHandler.obtainMessage(1, drawBitmap).sendToTarget();
            }
            // The full-path request goes out on the first pass after a clear has set needRequest.
            if (needRequest){
                needRequest = false;
                AWSManager.getInstance().requestAllPath(sn);
            }
        }
    };

    /**
     * Entry point used by drawRunnable, always with the configured wallColor.
     */
    public boolean drawWall(Canvas canvas,Paint paint){
        return drawWallOnly(wallColor, canvas, paint);
    }

    public void drawFloor(Canvas canvas, Paint paint) {

    }

    /**
     * Chooses between two layouts. With no wall points it strokes the stored and live paths;
     * otherwise it fills floor cells and draws the wall as small squares. Both end by drawing the
     * charging dock and, when allowed, the robot. A true result means the canvas should be shown,
     * including the empty one returned before any wall data.
     */
    private boolean drawWallOnly(String wallColor, Canvas canvas, Paint paint){
        if (!isRequestWallList){
            return true;
        }
        // A zero bound means no usable extent yet; returning false keeps the old image on screen.
        if (minX == 0 || maxX == 0){
            return false;
        }
        //计算需要放大或者缩小的比例
        scale = (int) (width /((Math.abs(minX) + Math.abs(maxX))/100) *0.85);
        // The scale above divides in integers before the 0.85 factor. Width 1080 with minX -2000
        // and maxX 3000 gives 5000/100 = 50 cells, 1080/50 = 21, and 21 × 0.85 = 17.85, stored as
        // 17 pixels per cell. The offsets leave a 10% margin, 108 px at width 1080.
        int offsetX = (int) (width*0.1);
        int offsetY = (int) (width*0.1);

        PointF pointF = new PointF();
        // With no wall points the map is drawn from paths alone, as connected strokes.
        if (wallList.size() == 0){
            paint.setColor(-8157300);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);//每一段结合处都变成圆角
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(10);   //设置线的宽度;
            synchronized (lock) {
                Path path = new Path();
                boolean isFirst = true;
                int lX = 0,lY = 0;
                // Each raw point maps to a cell and then to pixels. x = 1500 with minX -2000 gives
                // 35 cells, and 35 × 17 + 108 = 703 px. y is measured down from maxY, so larger y
                // is drawn higher.
                for (CoordinateBean bean : floorList){
                    int xp = ((bean.getX() - minX)) / 100;
                    int yp = ((maxY - bean.getY())) / 100;
                    int realX = (int) (xp * scale + offsetX);
                    int realY = (int) (yp * scale + offsetY);
                    int type = bean.getType();
                    // Only type 1 and 5 points extend the path, but lX and lY track every point,
                    // so a skipped point becomes the control point of the next curve.
                    if (type == 1 || type == 5) {
                        if (isFirst) {
                            isFirst = false;
                            path.moveTo(realX, realY);
                        } else {
                            // When the previous point was also drawn, the control point equals the
                            // current pen position, so the segment comes out straight.
                            path.quadTo(lX,lY,realX,realY);
                        }
                    }
                    lX = realX;
                    lY = realY;
                }
                canvas.drawPath(path, paint);
            }
            //画轨迹
            synchronized (lock) {
                Path path = new Path();
                boolean isFirst = true;
                int lX = 0,lY = 0;
                // The live path is stroked with the same paint as the stored path, on top of it.
                for (int i = 0;i<curFloorList.size();i++){
                    CoordinateBean coordinateBean = curFloorList.get(i);
                    Log.i("J123","x:"+coordinateBean.getX()+"--y:"+coordinateBean.getY()+"---type:"+coordinateBean.getType());
                    int xp = ((coordinateBean.getX() - minX)) / 100;
                    int yp = ((maxY - coordinateBean.getY())) / 100;
                    int realX = (int) (xp * scale + offsetX);
                    int realY = (int) (yp * scale + offsetY);
                    if (isFirst) {
                        isFirst = false;
                        path.moveTo(realX, realY);
                    } else {
                        path.quadTo(lX,lY,realX,realY);
                    }
                    lX = realX;
                    lY = realY;
                }
                canvas.drawPath(path, paint);
                //计算机器人当前的位置
                if (curFloorList.size() > 0) {
                    // The robot sits at the last live point; with no live points robotXP and
                    // robotYP keep their values from an earlier frame.
                    CoordinateBean coordinateBean = curFloorList.get(curFloorList.size() - 1);
                    robotXP = (int) (0 + (coordinateBean.getX() - minX) / 100 * scale + offsetX);
                    robotYP = (int) (0 + (maxY - coordinateBean.getY()) / 100 * scale + offsetY);
                }
                //计算充电座的当前位置
                int xp = (0 - minX) / 100;
                int yp = (maxY - 0) / 100;
                // The dock is drawn at raw origin (0, 0): with minX -2000, maxY 2500 and scale 17
                // it lands at 20 × 17 + 108 = 448 and 25 × 17 + 108 = 533.
                chargeXP = (int) (xp * scale + offsetX);
                chargeYP = (int) (yp * scale + offsetY);
                // The home icon is drawn in both cases; the robot only when isShowRobot is set and
                // a stored path exists.
                if (isShowRobot && floorList.size() != 0) {
                    drawHome(canvas, paint, chargeXP, chargeYP);
                    drawRobot(canvas, paint, robotXP, robotYP);
                } else {
                    drawHome(canvas, paint, chargeXP, chargeYP);
                }
            }
            return true;
        }
        if ((Math.abs(minX) + Math.abs(maxX)) / 100 == 0) {
            return false;
        }

        // Live floor cells are painted first. They need nonzero minX and minY, at least one key,
        // type 3 and a parsed wall, and each is tested against the wall outline again here.
        if (minX != 0 && minY != 0 && curFloorHashSet.size() != 0){
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor(floorColor));
            paint.setStrokeWidth(20);
            paint.setStrokeJoin(Paint.Join.BEVEL);
            paint.setAntiAlias(true);//抗锯齿
            synchronized (lock) {
                for (String str : curFloorHashSet) {
                    String[] pointArr = str.split(",");
                    if (pointArr.length == 3) {
                        //记录当前点的x,y,type
                        int xOri = Integer.parseInt(pointArr[0]);
                        int yOri = Integer.parseInt(pointArr[1]);
                        int type = Integer.parseInt(pointArr[2]);
                        // 计算这个点的边界
                        if (type == 3 && pathFlag) {
                            // Each cell becomes a scale-sized square whose top-left corner is its
                            // cell index times scale, shifted by the margins when set into
                            // mapRect.
                            int left = (int) ((xOri - minX) / 100 * scale);
                            int top = (int) ((maxY - yOri) / 100 * scale);
                            int right = (int) ((xOri - minX) / 100 * scale + scale);
                            int bottom = (int) ((maxY - yOri) / 100 * scale + scale);
                            pointF.x = xOri;
                            pointF.y = yOri;
                            // The test runs in raw coordinates, the same space as the wall polygon
                            // built by parseWallValue.
                            if (pathContainsPoint.contains(pointF)) {
                                mapRect.set(left + offsetX, top + offsetY, right + offsetX, bottom + offsetY);
                                canvas.drawRect(mapRect, paint);
                            }
                        }
                    }
                }
            }
        }

        // Stored floor cells were already filtered by the wall outline when parsed, so they are
        // drawn without a second containment test.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor(floorColor));
        paint.setStrokeWidth(scale);
        paint.setStrokeJoin(Paint.Join.BEVEL);
        paint.setAntiAlias(true);//抗锯齿
        synchronized (lock) {
            for (String str : floorHashSet) {
                String[] pointArr = str.split(",");
                if (pointArr.length == 3) {
                    //记录当前点的x,y,type
                    int xOri = Integer.parseInt(pointArr[0]);
                    int yOri = Integer.parseInt(pointArr[1]);
                    int type = Integer.parseInt(pointArr[2]);
                    // 计算这个点的边界
                    if (type == 3 && pathFlag) {
                        int left = (int) ((xOri - minX) / 100 * scale);
                        int top = (int) ((maxY - yOri) / 100 * scale);
                        int right = (int) ((xOri - minX) / 100 * scale + scale);
                        int bottom = (int) ((maxY - yOri) / 100 * scale + scale);
                        mapRect.set(left + offsetX, top + offsetY, right + offsetX, bottom + offsetY);
                        canvas.drawRect(mapRect, paint);
                    }
                }
            }
        }

        // After a finished mission the wall outline is also stroked in the floor colour at cell
        // width, joining the points with straight lines; the wall squares are drawn on top
        // afterwards.
        if (isFinishMission) {
            Path path = new Path();
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor(floorColor));
            paint.setStrokeWidth(scale);
            paint.setStrokeJoin(Paint.Join.BEVEL);
            paint.setAntiAlias(true);//抗锯齿
            synchronized (lock) {
                for (int i = 0; i < wallList.size(); i++) {
                    CoordinateBean bean = wallList.get(i);
                    int xp = (int) ((bean.getX() - minX) / 100 * scale);
                    int yp = (int) ((maxY - bean.getY()) / 100 * scale);
                    if (i == 0) {
                        path.moveTo(xp + offsetX, yp + offsetY);
                    } else {
                        path.lineTo(xp + offsetX, yp + offsetY);
                    }
                }
            }

            canvas.drawPath(path, paint);
        }
        paint.reset();
        paint.setColor(Color.parseColor(wallColor));
        paint.setStrokeWidth(pointWidth);
        paint.setStrokeJoin(Paint.Join.BEVEL);
        paint.setAntiAlias(true);//抗锯齿
        // Each wall point is drawn as one cell-sized square in wallColor.
        synchronized (lock) {
            for (int i = 0; i < wallList.size(); i++) {
                CoordinateBean bean = wallList.get(i);
                int xp = (int) ((bean.getX() - minX) / 100 * scale);
                int yp = (int) ((maxY - bean.getY()) / 100 * scale);
                // left and top hold the same integer cell indices as xp and yp before scaling, so
                // each square spans scale pixels.
                float left = (bean.getX() - minX) / 100;
                float top = (maxY - bean.getY()) / 100;

                mapRect.set(xp + offsetX, yp + offsetY, (int) (left * scale + scale + offsetX), (int) (top * scale + scale + offsetY));
                canvas.drawRect(mapRect, paint);
            }

            // Same robot-position rule as the path-only branch, read under the lock while the list
            // cannot change.
            if (this.curFloorList.size() > 0) {
                CoordinateBean coordinateBean = this.curFloorList.get(this.curFloorList.size() - 1);
                robotXP = (int) (0 + (coordinateBean.getX() - minX) / 100 * scale + offsetX);
                robotYP = (int) (0 + (maxY - coordinateBean.getY()) / 100 * scale + offsetY);
            }
        }
        int xp = (0 - minX) / 100;
        int yp = (maxY - 0) / 100;

        chargeXP = (int) (xp * scale + offsetX);
        chargeYP = (int) (yp * scale + offsetY);
        if (isShowRobot && floorList.size() != 0) {
            drawHome(canvas, paint, chargeXP, chargeYP);
            drawRobot(canvas, paint, robotXP, robotYP);
        } else {
            drawHome(canvas, paint, chargeXP, chargeYP);
        }

        return true;
    }

    /**
     * When true, drawWallOnly also strokes the wall outline in the floor colour before drawing the
     * wall squares.
     */
    private boolean isFinishMission = false;

    public void setFinishFlag(boolean isFinishMission) {
        this.isFinishMission = isFinishMission;
    }

    /**
     * Last computed screen positions of the robot and dock, kept between frames.
     */
    private int robotXP = 0,robotYP = 0,chargeXP = 0,chargeYP = 0;
    private Rect mapRect = new Rect();
    private boolean isShowRobot = true;

    /**
     * Decodes the robot icon on each call, rotates it by 360 - angle about its centre with
     * filtering, and draws it centred at (x, y) using the unrotated size; a heading of 90 turns
     * the icon by 270 degrees.
     */
    private void drawRobot(Canvas canvas, Paint paint, int x, int y) {
        paint.reset();
        paint.setColor(Color.RED);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.BEVEL);
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.FILL);
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_cropper);
        matrix = new Matrix();
        matrix.postRotate(360-angle,bitmap.getWidth()/2,bitmap.getHeight()/2);
        Bitmap bitmapRotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        canvas.drawBitmap(bitmapRotate, x- bitmap.getWidth()/2, y - bitmap.getHeight()/2, paint);
    }

    public void setShowRobot(boolean isShowRobot) {
        this.isShowRobot = isShowRobot;
    }

    /**
     * Decodes the dock icon in two passes, the first reading only its size, so the second can
     * decode it at roughly 40 px.
     */
    private void drawHome(Canvas canvas, Paint paint, int x, int y) {
        if (homePosition == null) return;
        paint.reset();
        paint.setColor(Color.RED);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.BEVEL);
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.FILL);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.ic_cropper_flash, options);
        // BitmapFactory treats values below 1 as 1, so a source smaller than 40 px decodes at full
        // size.
        options.inSampleSize = (int) Math.min(options.outWidth / 40f, options.outHeight / 40f);
        // With a 120 × 90 source the sample size is min(3, 2.25) truncated to 2, so the icon
        // decodes at half size.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_cropper_flash,options);

        Matrix matrix = new Matrix();
        Bitmap bitmapCopy = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        canvas.drawBitmap(bitmapCopy, x - 30, y - 30, paint);


    }



    /**
     * Scales the whole view through setScaleX and setScaleY; the scale field used for drawing is
     * recomputed every frame and is not changed here.
     */
    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Starts the stored-path chain at segment 0; parseHistoryPath advances curPathIndex and
     * parsePathValue requests each following segment.
     */
    public void startLoadMap() {
        curPathIndex = 0;
        getPath(0);
    }

    /**
     * Makes two requests in a row: the first returns a download URL in DefaultBean.data, and the
     * second downloads that file, whose bytes go to parseHistoryPath. Only onSuccessful is
     * overridden here, and an empty file is not parsed, so no later segment is requested after it.
     */
    private void getPath(final int index) {
        SubmitEquipmentRequest.getInstance().getAWSMapUrl(context, sn, index, new HttpRequestLinstenter() {
            @Override
            public void onSuccessful(Object object) {
                String url = (String) ((DefaultBean) object).data;
                SubmitEquipmentRequest.getInstance().getAWSMapFile(context, url, new HttpRequestLinstenter() {
                    @Override
                    public void onSuccessful(Object object) {
                        Log.i("Jimaaaa","获取历史文件:"+index);
                        File file = (File) object;
                        byte[] bytes = CommonUtils.fileToByteArray(file);
                        if (bytes != null && bytes.length != 0) {
                            parseHistoryPath(index,bytes);
                        }
                    }
                });
            }
        });
    }

    /**
     * Header fields are little-endian 32-bit values. Bytes 4-7 are read as a length, 12-15 hold
     * the size passed to the LZ4 decompressor, 16-19 a second size, and 24-31 the start x and y.
     * The compressed payload begins at byte 40, and input shorter than 40 bytes throws.
     */
    public void parseHistoryPath(int index,byte[] needDatas) {
        byte[] lengthArr = {needDatas[4], needDatas[5],needDatas[6], needDatas[7]};
        int encodedLength = bytes2Int(lengthArr);
        byte[] firstCompressedSizeArr = {needDatas[12], needDatas[13],needDatas[14], needDatas[15]};
        int firstCompressedSize = bytes2Int(firstCompressedSizeArr);
        byte[] secondCompressedSizeArr = {needDatas[16], needDatas[17],needDatas[18], needDatas[19]};
        int secondCompressedSize = bytes2Int(secondCompressedSizeArr);
        byte[] startX0Arr = {needDatas[24], needDatas[25],needDatas[26], needDatas[27]};
        int startX0 = bytes2Int(startX0Arr);
        byte[] startY0Arr = {needDatas[28], needDatas[29],needDatas[30], needDatas[31]};
        int startY0 = bytes2Int(startY0Arr);
        byte[] compressedArr = new byte[needDatas.length-40];
        System.arraycopy(needDatas, 40, compressedArr, 0, needDatas.length-40);
        byte[] pathValue = Lz4Util.decompressor(compressedArr, firstCompressedSize);
        // Equal sizes advance curPathIndex and, through isNewPath, fetch the next segment. Any
        // other value ends the chain.
        if (secondCompressedSize == firstCompressedSize){
            curPathIndex++;
            parsePathValue(pathValue,true,startX0,startY0);
        }else {
            parsePathValue(pathValue,false,startX0,startY0);
        }
    }

    /**
     * Takes an already decompressed stream, places its first point at the origin and requests no
     * further segments.
     */
    public void parseCleanHistoryPath(byte[] needDatas) {
        parsePathValue(needDatas,false,0,0);
    }

    /**
     * Uses the same header as a stored segment, carried as Base64, plus the heading at bytes 32-35
     * in thousandths of a radian: 1571 becomes 1.571 × 57.2958, truncated to 90 degrees.
     */
    public void parseCurPath(String curPathHex){
        byte[] needDatas = Base64.decode(curPathHex, Base64.DEFAULT);
        byte[] firstCompressedSizeArr = {needDatas[12], needDatas[13],needDatas[14], needDatas[15]};
        int firstCompressedSize = bytes2Int(firstCompressedSizeArr);
        byte[] startX0Arr = {needDatas[24], needDatas[25],needDatas[26], needDatas[27]};
        int startX0 = bytes2Int(startX0Arr);
        byte[] startY0Arr = {needDatas[28], needDatas[29],needDatas[30], needDatas[31]};
        int startY0 = bytes2Int(startY0Arr);
        byte[] headingArr = {needDatas[32], needDatas[33],needDatas[34], needDatas[35]};
        int heading = bytes2Int(headingArr);
        heading = (int) ((heading/1000.0F)*57.29577951308232);
        angle = heading;
        byte[] compressedArr = new byte[needDatas.length-40];
        System.arraycopy(needDatas, 40, compressedArr, 0, needDatas.length-40);
        byte[] pathValue = Lz4Util.decompressor(compressedArr, firstCompressedSize);
        parseCurPathValue(pathValue,startX0,startY0);

    }

    private void calculateValue() {
        for (int i = 0;i<wallList.size();i++){
            CoordinateBean coordinateBean = floorList.get(i);
            minX = Math.min(coordinateBean.getX(),minX);
            minY = Math.min(coordinateBean.getY(),minY);
            maxX = Math.max(coordinateBean.getX(),maxX);
            maxY = Math.max(coordinateBean.getY(),maxY);
        }
    }

    /**
     * Widens the bounds to include every stored and live point. Bounds never shrink here; they
     * reset only through clearMap or requestPath. Callers run it only when no wall points exist,
     * where path points alone define the extent.
     */
    private void calculateCreatePath() {
        for (int i = 0;i<floorList.size();i++){
            CoordinateBean coordinateBean = floorList.get(i);
            minX = Math.min(coordinateBean.getX(),minX);
            minY = Math.min(coordinateBean.getY(),minY);
            maxX = Math.max(coordinateBean.getX(),maxX);
            maxY = Math.max(coordinateBean.getY(),maxY);
        }
        for (int j = 0; j<curFloorList.size();j++){
            CoordinateBean coordinateBean = curFloorList.get(j);
            minX = Math.min(coordinateBean.getX(),minX);
            minY = Math.min(coordinateBean.getY(),minY);
            maxX = Math.max(coordinateBean.getX(),maxX);
            maxY = Math.max(coordinateBean.getY(),maxY);
        }
        Log.i("Jim","");
    }




    /**
     * Each 4-byte record holds two little-endian 16-bit deltas. The first record supplies only its
     * type, since its position is startX0 and startY0. Each later point adds getRealPath of its
     * deltas to the previous absolute point. A length that is not a multiple of 4 throws.
     */
    private void parsePathValue(byte[] pathValue,boolean isNewPath,int startX0,int startY0) {
        ArrayList<CoordinateBean> list = new ArrayList<>();
        ArrayList<CoordinateBean> areaList = new ArrayList<>();
        HashSet<String> hashSet = new HashSet<>();
        HashSet<String> areaHashSet = new HashSet<>();
        for(int i = 0; i < pathValue.length; i=i+4){
            byte[] xArr = {pathValue[i], pathValue[i+1]};
            byte[] yArr = {pathValue[i+2], pathValue[i+3]};
            int xp16 = bytes2Int16(xArr);
            int yp16 = bytes2Int16(yArr);
            CoordinateBean bean;
            int type = getPathType(xp16 ,yp16);
            String str = "";
            if (i == 0){
                bean = new CoordinateBean(startX0,startY0, type);
                str = startX0+","+startY0+","+type;
            }else {
                int x = getRealPath(xp16) + list.get(list.size()-1).getX();
                int y = getRealPath(yp16) + list.get(list.size()-1).getY();
                bean = new CoordinateBean(x,y,type);
                str = x+","+y+","+type;
                // With a wall present, every type 3 point marks a 5 × 5 block of cells at 100-unit
                // spacing, -200 to +200 on each axis, keeping only cells inside the wall polygon
                // once pathFlag is set.
                if (wallList.size() != 0){
                    if (type == 3){
                        for (int m = -2;m<3;m++){
                            for (int n = -2;n<3;n++){
                                int pointX = bean.getX() + (m*100);
                                int pointY = bean.getY() + (n*100);
                                PointF areaPoint = new PointF(pointX,pointY);
                                CoordinateBean areaBean = new CoordinateBean(pointX,pointY, type);
                                String areaStr = pointX+","+pointY+","+type;
                                if (pathContainsPoint.contains(areaPoint) && pathFlag){
                                    areaList.add(areaBean);
                                    areaHashSet.add(areaStr);
                                }
                            }
                        }

                    }
                }
            }
            list.add(bean);
            hashSet.add(str);
        }
        synchronized (lock) {
            // floorList is filled only while empty, so the first segment stored after a reset
            // keeps its points and later segments add only their area cells.
            if (floorList.size() == 0) {
                floorList.addAll(list);
                floorList.addAll(areaList);
            }
            floorHashSet.addAll(areaHashSet);
        }

        // Bounds follow the path only in the path-only layout; with walls they come from
        // parseWallValue.
        if (wallList.size() == 0 && isRequestWallList){
            calculateCreatePath();
        }
        // Requests the index parseHistoryPath already advanced; this is how the stored segments
        // are walked one by one.
        if (isNewPath) {
            getPath(curPathIndex);
        }
    }



    /**
     * Decodes a live-path record stream the same way as parsePathValue but feeds curFloorList and
     * curFloorHashSet.
     */
    private void parseCurPathValue(byte[] needDatas,int startX0,int startY0) {
        ArrayList<CoordinateBean> list = new ArrayList<>();
        HashSet<String> hashSet = new HashSet<>();
        HashSet<String> areaHashSet = new HashSet<>();
        for(int i = 0; i < needDatas.length; i=i+4){
            byte[] xArr = {needDatas[i], needDatas[i+1]};
            byte[] yArr = {needDatas[i+2], needDatas[i+3]};
            int xp16 = bytes2Int16(xArr);
            int yp16 = bytes2Int16(yArr);
            CoordinateBean bean;
            int type = getPathType(xp16 ,yp16);
            String str = "";
            if (i == 0){
                bean = new CoordinateBean(startX0,startY0, type);
                str = startX0+","+startY0+","+type;
            }else {
                int x = getRealPath(xp16) + list.get(list.size()-1).getX();
                int y = getRealPath(yp16) + list.get(list.size()-1).getY();
                bean = new CoordinateBean(x,y,type);
                //一开始就计算地板
                if (wallList.size() == 0) {
                    str = bean.getX() + "," + bean.getY() + "," + type;
                    areaHashSet.add(str);
                }else {
                    if (type == 3) {
                        for (int m = -2; m < 3; m++) {
                            for (int n = -2; n < 3; n++) {
                                int pointX = bean.getX() + (m * 100);
                                int pointY = bean.getY() + (n * 100);
                                PointF pointF = new PointF(pointX, pointY);
                                str = pointX + "," + pointY + "," + type;
                                if (pathFlag) {
                                    if (pathContainsPoint.contains(pointF)) {
                                        areaHashSet.add(str);
                                    }
                                } else {
                                    areaHashSet.add(str);
                                }
                            }
                        }
                    }
                }
            }
            list.add(bean);
            hashSet.add(str);
        }
        synchronized (lock) {
            // The first message after construction supplies the whole decoded list; every later
            // one adds only its final point, since isInitCurPath is never cleared in this class.
            if (isInitCurPath) {
                curFloorList.add(list.get(list.size()-1));
            }else {
                curFloorList.addAll(list);
                isInitCurPath = true;
            }
            // Both the neighbourhood cells and the point keys go into the same set that
            // drawWallOnly paints.
            curFloorHashSet.addAll(areaHashSet);
            curFloorHashSet.addAll(hashSet);
        }

        if (wallList.size() == 0 && isRequestWallList){
            calculateCreatePath();
        }


    }

    /**
     * Each 8-byte record is a little-endian 32-bit x followed by y. The vertices build the polygon
     * mPath, in raw units, that pathContainsPoint tests against, and they widen the bounds, which
     * are not reset here.
     */
    private void parseWallValue(byte[] wallValue) {
        synchronized (lock) {
            try {
                isRequestWallList = true;
                wallList.clear();
                mPath.reset();
                // pathFlag stays false until the polygon is complete and pathContainsPoint is
                // initialised. If a record is cut short, the exception is caught and the flag
                // stays false, so no cell passes the containment gates.
                pathFlag = false;
                for(int i = 0; i < wallValue.length; i=i+8){
                    byte[] xArr = {wallValue[i], wallValue[i+1], wallValue[i+2], wallValue[i+3]};
                    byte[] yArr = {wallValue[i+4], wallValue[i+5], wallValue[i+6], wallValue[i+7]};
                    int xp = bytes2Int(xArr);
                    int yp = bytes2Int(yArr);
                    if (i == 0) {
                        mPath.moveTo(xp, yp);
                    } else {
                        mPath.lineTo(xp, yp);
                    }
                    //计算图像的最大边界
                    if (minX == 0) {
                        minX = xp;
                    }
                    if (minY == 0) {
                        minY = yp;
                    }
                    if (xp < minX) {
                        minX = xp;
                    }
                    if (yp < minY) {
                        minY = yp;
                    }
                    if (xp > maxX) {
                        maxX = xp;
                    }
                    if (yp > maxY) {
                        maxY = yp;
                    }
                    CoordinateBean bean = new CoordinateBean(xp, yp, 0);
                    wallList.add(bean);
                }
                pathContainsPoint.init(mPath);
                pathFlag = true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }


    public void setDrawCreateMapFlag(boolean b) {
    }
}
