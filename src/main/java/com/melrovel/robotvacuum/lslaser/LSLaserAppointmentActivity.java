/*
 * Shows and edits the device's scheduled-cleaning list, which is kept in data point "32" as a hex
 * frame. setAppointment decodes that frame into AppointmentData entries in sortValue and hands
 * them to the adapter. It runs once on start from the cached device data, and again whenever an
 * LSLaserAppointEvent arrives. Each user change (add or edit through the setting screen, delete,
 * or the on/off switch) alters sortValue in place. setCommand then re-encodes the whole list into
 * one frame and pushes it to the device. Because setAppointment appends, callers clear sortValue
 * before calling it unless the list is already empty.
 */
package com.melrovel.robotvacuum.lslaser;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.dlc.commonlibrary.ui.widget.EmptyView;
import cn.dlc.commonlibrary.ui.widget.TitleBar;
import cn.dlc.commonlibrary.utils.rv_tool.EmptyRecyclerView;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.base.BaseActivity;
import com.melrovel.robotvacuum.bean.LSLaserAppointEvent;
import com.melrovel.robotvacuum.bean.LSLaserAppointmentBean;
import com.melrovel.robotvacuum.manager.DeviceManager;
import com.melrovel.robotvacuum.utils.CommandUtils;
import com.melrovel.robotvacuum.utils.ParseUtils;
import com.melrovel.robotvacuum.widget.CommonDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LSLaserAppointmentActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.mStatusView)
    View mStatusView;
    @BindView(R.id.lay_appointment)
    RelativeLayout layAppointment;
    @BindView(R.id.lay_no_network)
    RelativeLayout layNoNetwork;

    private LSLaserAppointmentAdapter adapter;
    private String devId;

    /**
     * Holds the zone and count decoded by the last parse; the code here only writes it.
     */
    private LSLaserAppointmentBean appointmentBean;

    /**
     * Working copy of the schedule in device order. Adapter positions index into it, and
     * setCommand serialises it as it stands, so its order and size define the outgoing frame.
     */
    private List<LSLaserAppointmentBean.AppointmentData> sortValue = new ArrayList<>();


    /**
     * Runs on the main thread, so the list and adapter are only touched on the UI thread. It
     * clears first because setAppointment appends to sortValue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAppointment(LSLaserAppointEvent appointEvent) {
        sortValue.clear();
        setAppointment(appointEvent.getData());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the initial parse and unregistered in onDestroy, so events that arrive
        // while the screen lives refill the list.
        EventBus.getDefault().register(this);

        titlebar.leftExit(this);
        devId = getIntent().getStringExtra("devId");

        adapter = new LSLaserAppointmentAdapter(this, 0);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        // Room data from the device screen lets the adapter map room ids to area names, which the
        // item click later passes on.
        adapter.setRoomBeanList(LSLaserDeviceActivity.getRoomData());

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        EmptyRecyclerView.bind(recyclerView,emptyView);

        // Both pull gestures are off, so the list is filled only by parsing and never by the
        // refresh layout.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        // Without cached device data, the list stays empty until an event arrives.
        if (DeviceManager.getInstance().getDB() != null) {
            setAppointment((String) DeviceManager.getInstance().getDB().getDps().get("32"));
        }

        titlebar.setRightOnClickListener(v -> {
            // Ten entries is the cap. At ten or more, the add screen is not opened and a limit
            // message is shown instead.
            if(sortValue.size()<10){
                Intent intent = new Intent(LSLaserAppointmentActivity.this, LSLaserAppointmentSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("devId", devId);
                bundle.putString("isFrom","add");
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            } else
                showToast("您设置的预约清扫已达上限");
        });

        // Edits reuse request code 2 and send the position, so onActivityResult replaces that
        // entry instead of appending a new one.
        adapter.setItemListener(position -> {
            Intent intent = new Intent(LSLaserAppointmentActivity.this, LSLaserAppointmentSettingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("devId", devId);
            bundle.putString("isFrom","item");
            bundle.putInt("position",position);
            bundle.putSerializable("data",sortValue.get(position));
            bundle.putStringArrayList("areaNameList", (ArrayList<String>) adapter.getAreaNameList().get(position));
            intent.putExtras(bundle);
            startActivityForResult(intent, 2);
        });

        adapter.setOnDeleteListener(position -> new CommonDialog(this, getString(R.string.delete_appointment), new CommonDialog.OnClickListener() {
            @Override
            public void onClick() {
                Log.d("appointChen", "" + position );
                // The guard only skips removal on an empty list. setCommand still sends the frame,
                // which in that case holds zero records.
                if (sortValue.size() > 0) {
                    sortValue.remove(position);
                }
                setCommand();
            }

            @Override
            public void onCancel() {

            }
        }).show());

        adapter.OnSetOnClickSwitchListener((position, isActive) -> {
            // Only the flag changes (1 on, 0 off), and then the full list is re-sent.
            sortValue.get(position).setEffectiveness(isActive ? 1: 0);
            setCommand();
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {

        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The setting screen returns the new (position -1) or edited entry; the whole list is sent.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            LSLaserAppointmentBean.AppointmentData entry = (LSLaserAppointmentBean.AppointmentData) data.getSerializableExtra("data");
            // A missing position extra yields -1, which is treated as a new entry.
            int position = data.getIntExtra("position", -1);
            if (position < 0) sortValue.add(entry); else sortValue.set(position, entry);
            setCommand();
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.acticity_laser_appointment;
    }

    /**
     * Expects the frame layout that setCommand builds, where index 4 is the zone and index 5 the
     * count, so a zero count clears the list. The adapter gets the list only after every record
     * parses. Any exception is swallowed, which leaves the adapter unchanged for that call.
     */
    public void setAppointment(String hex) {
        try {
            byte[] bytes = ParseUtils.hex2byte(hex);
            if (bytes[5] != 0 && bytes.length >= 7) {
                appointmentBean = new LSLaserAppointmentBean();
            // Starts at the zone byte, after the header and command bytes; the length leaves out
            // the trailing checksum.
            byte[] subBytes = ParseUtils.subBytes(bytes, 4, bytes.length - 5);
            int timezone = ParseUtils.bytes1ToInt(subBytes, 0);
            int count = ParseUtils.bytes1ToInt(subBytes, 1);
            // What remains after zone and count is the records block, which splitByteAppoint cuts
            // into count records.
            byte[] data = ParseUtils.subBytes(subBytes, 2, subBytes.length - 2);
            appointmentBean.setTimeZone(timezone);
            appointmentBean.setCount(count);
            List<byte[]> records = ParseUtils.splitByteAppoint(data, count);
            for (int i = 0; i < records.size(); i++) {
                byte[] record = records.get(i);
                // Each record holds, in order: flag, week byte, hour, minute, room count, room
                // ids, then mode, fan, water and sweep count.
                int effectiveness = ParseUtils.bytes1ToInt(record, 0);
                int week = ParseUtils.bytes1ToInt(record, 1);
                int hour = ParseUtils.bytes1ToInt(record, 2);
                int min = ParseUtils.bytes1ToInt(record, 3);
                int count_room = ParseUtils.bytes1ToInt(record, 4);
                int mode;
                int fan;
                int water;
                int sweepCount;
                LSLaserAppointmentBean.AppointmentData appointment = new LSLaserAppointmentBean.AppointmentData();
                appointment.setEffectiveness(effectiveness);
                // Time of day in seconds; for example, 08:30 gives 8*3600 + 30*60 = 30600.
                appointment.setTime(hour * 60 * 60 + min * 60);
                appointment.setHour(hour);
                appointment.setMinute(min);
                appointment.setWeek(week);
                appointment.setRoomCount(count_room);
                // With no rooms, the settings sit at fixed offsets 5 to 8. With, say, 3 rooms, the
                // ids take bytes 5 to 7 and mode moves to offset 8.
                if(count_room == 0){
                    mode = ParseUtils.bytes1ToInt(record, 5);
                    fan = ParseUtils.bytes1ToInt(record, 6);
                    water = ParseUtils.bytes1ToInt(record, 7);
                    sweepCount = ParseUtils.bytes1ToInt(record,8);
                } else {
                    // Room ids sit between the room count and the clean settings
                    appointment.setRoomIdList(ParseUtils.subRoomIdBytesToInt(record, 5, count_room));
                    mode = ParseUtils.bytes1ToInt(record, count_room + 5);
                    fan = ParseUtils.bytes1ToInt(record, count_room + 6);
                    water = ParseUtils.bytes1ToInt(record, count_room + 7);
                    sweepCount = ParseUtils.bytes1ToInt(record, count_room + 8);
                }
                appointment.setSweepCount(sweepCount);
                appointment.setCleanMode(mode);
                appointment.setFanLevel(fan);
                appointment.setWaterLevel(water);
                sortValue.add(appointment);
            }
            adapter.setNewData(sortValue);
            } else {
                sortValue.clear();
                adapter.setNewData(sortValue);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the entire schedule from sortValue and pushes it as data point "32". It does not
     * touch the adapter, so the screen reflects the change only once the list is parsed again.
     * Each value is cast to a byte, which keeps its low 8 bits.
     */
    private void setCommand() {
        byte[] bytes = new byte[0];
        Log.d("appointChen", "" + sortValue.size() );
        for (int i = 0; i < sortValue.size(); i++) {
            LSLaserAppointmentBean.AppointmentData data = sortValue.get(i);
            byte[] record;
            // A room-less record is 9 bytes; otherwise the room ids sit between the room count and
            // the settings, mirroring what setAppointment reads.
            if(data.getRoomCount() == 0) {
                record = new byte[]{
                        (byte)data.isEffectiveness(),
                        (byte)data.getWeek(),
                        (byte)data.getHour(),
                        (byte)data.getMinute(),
                        (byte)data.getRoomCount(),
                        (byte)data.getCleanMode(),
                        (byte)data.getFanLevel(),
                        (byte)data.getWaterLevel(),
                        (byte)data.getSweepCount(),
                };
            } else {
                record = ParseUtils.concatAll(new byte[]{
                                (byte)data.isEffectiveness(),
                                (byte)data.getWeek(),
                                (byte)data.getHour(),
                                (byte)data.getMinute(),
                                (byte)data.getRoomCount()},
                        ParseUtils.subRoomIdIntToByte(data.getRoomIdList()),
                        new byte[]{
                                (byte)data.getCleanMode(),
                                (byte)data.getFanLevel(),
                                (byte)data.getWaterLevel(),
                                (byte)data.getSweepCount(),
                        });

            }

            if (i == 0) {
                bytes = ParseUtils.concatAll(record);
            } else {
                bytes = ParseUtils.concatAll(bytes, record);
            }
        }

        // Frame: header, command 0x30 with zone, count and records, then checksum
        byte[] head = {(byte) 0xAA, 0x00, (byte) (bytes.length + 3)};

        // The head's length byte counts the records plus command, zone and count. For example, one
        // 9-byte room-less record gives 9 + 3 = 12 (0x0C).
        byte[] zoneAndCount = new byte[]{
                (byte)ParseUtils.getZone(),
                (byte)sortValue.size(),
        };

        byte[] crcData = {(byte) 0x30};
        crcData = ParseUtils.concatAll(crcData, zoneAndCount, bytes);
        // The checksum covers the command, zone, count and records, but not the header.
        byte crc = ParseUtils.getCRCNum1(crcData);
        bytes = ParseUtils.concatAll(head, crcData, new byte[]{crc});
        // The frame travels as a hex string, the same form that setAppointment decodes.
        String hexFrame = ParseUtils.byte2hex(bytes);
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("32", hexFrame);
        CommandUtils.pushCommand(this, DeviceManager.getInstance().getDevice(), objectHashMap);
    }
}
