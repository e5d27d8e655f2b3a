/*
 * Response type extending BaseEntity that keeps its entries under list rather than data. Each
 * ListBean pairs an int tid with a path string.
 */
package com.lorvavo.xygs.evententity;

import com.lorvavo.httplibrary.model.BaseEntity;

import java.util.List;

public class NoteRecommendRes extends BaseEntity {
    /**
     * The field is named list, so its accessors are getList and setList; it stays null until it is
     * set.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private int tid;
        /**
         * Kept as a plain string; no path or URL format is checked.
         */
        private String path;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
