/*
 * Holds one page of records. code and msg describe the reply. DataDTO carries the page position
 * (pagenum, pages, has_next, has_prev), the totals and the record list. Each Data is one run: its
 * start time is split into year through sec, alongside area, progress, counts, and map and path
 * URLs. The boxed types let any value be null, and next_num and prev_num are Object, so they take
 * any value.
 */
package com.melrovel.robotvacuum.aws;

import java.util.List;

public class CropperRecordBean {
    public Integer code;

    public DataDTO data;

    public String msg;

    public static class DataDTO {
        public List<Data> data;

        public Boolean has_next;

        public Boolean has_prev;

        public Object next_num;

        public Integer pagenum;

        public Integer pages;

        public Object prev_num;

        public Integer total;

        public Integer total_area;

        public Integer total_times;

        public static class Data {
            public Double angle;

            public Integer charge_cnt;

            public Integer date;

            public String finish_cause;

            public Integer hour;

            public Integer id;

            public Integer map_size;

            public String map_url;

            public Integer min;

            public Integer month;

            public Integer mow_cnt;

            public String mow_mode;

            public Integer mow_time;

            public Double mowing_area;

            public Double mowing_progress;

            public Integer path_size;

            public String path_url;

            public Integer sec;

            public String sn;

            public String start_cause;

            public Integer weekday;

            public Double x;

            public Double y;

            public Integer year;
        }
    }
}
