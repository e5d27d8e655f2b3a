/*
 * Parsed reply holding message counts and the latest entry for each category. The top level keeps
 * code, time and a DataBean, and DataBean holds four int counts plus REQ, REM and SYS entries,
 * each a pair of message_content and create_timestamp strings. JSON keys match the field names,
 * except that @SerializedName, which Gson reads, maps the key code onto codeX. Gson fills fields
 * by reflection, so the setters are not needed for parsing. A missing key leaves an int at 0 and
 * an object at null.
 */
package com.lorvavo.commonui.evententity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 首页消息统计
 */

public class IndexCountRes extends BaseEntity {

    /**
     * code : 0
     * data : {"REQ":{"message_content":"","create_timestamp":""},"SUM_COUNT":0,"SYS_COUNT":0,"REM_COUNT":0,"REQ_COUNT":0,"REM":{"message_content":"","create_timestamp":""},"SYS":{"message_content":"","create_timestamp":""}}
     * time : 1536126213
     */

    @SerializedName("code")
    private int codeX;
    /**
     * Null when the reply has no data object, so callers must check it before reading any count.
     */
    private DataBean data;
    /**
     * Held as an int, so values outside the int range cannot be stored here.
     */
    private int time;

    public int getCodeX() {
        return codeX;
    }

    public void setCodeX(int codeX) {
        this.codeX = codeX;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Its upper-case field names double as the JSON keys, so renaming one stops that key from
     * loading and leaves the field at 0 or null.
     */
    public static class DataBean {
        /**
         * REQ : {"message_content":"","create_timestamp":""}
         * SUM_COUNT : 0
         * SYS_COUNT : 0
         * REM_COUNT : 0
         * REQ_COUNT : 0
         * REM : {"message_content":"","create_timestamp":""}
         * SYS : {"message_content":"","create_timestamp":""}
         */

        private REQBean REQ;
        /**
         * The four counts are independent ints taken as sent; nothing here derives SUM_COUNT from
         * the other three.
         */
        private int SUM_COUNT;
        private int SYS_COUNT;
        private int REM_COUNT;
        private int REQ_COUNT;
        /**
         * REM and SYS, like REQ, stay null when their key is absent, while absent counts read as
         * 0.
         */
        private REMBean REM;
        private SYSBean SYS;

        public SYSBean getSYS() {
            return SYS;
        }

        public void setSYS(SYSBean SYS) {
            this.SYS = SYS;
        }

        public REMBean getREM() {
            return REM;
        }

        public void setREM(REMBean REM) {
            this.REM = REM;
        }

        public int getSUM_COUNT() {
            return SUM_COUNT;
        }

        public void setSUM_COUNT(int SUM_COUNT) {
            this.SUM_COUNT = SUM_COUNT;
        }

        public int getSYS_COUNT() {
            return SYS_COUNT;
        }

        public void setSYS_COUNT(int SYS_COUNT) {
            this.SYS_COUNT = SYS_COUNT;
        }

        public int getREM_COUNT() {
            return REM_COUNT;
        }

        public void setREM_COUNT(int REM_COUNT) {
            this.REM_COUNT = REM_COUNT;
        }

        public int getREQ_COUNT() {
            return REQ_COUNT;
        }

        public void setREQ_COUNT(int REQ_COUNT) {
            this.REQ_COUNT = REQ_COUNT;
        }

        public REQBean getREQ() {
            return REQ;
        }

        public void setREQ(REQBean REQ) {
            this.REQ = REQ;
        }

        /**
         * REQBean, REMBean and SYSBean are separate classes with the same two string fields, so a
         * change to one shape must be repeated in the other two.
         */
        public static class REQBean {
            /**
             * message_content :
             * create_timestamp :
             */

            private String message_content;
            /**
             * The timestamp is kept as a String, so any numeric parsing or formatting is left to
             * the caller.
             */
            private String create_timestamp;

            public String getMessage_content() {
                return message_content;
            }

            public void setMessage_content(String message_content) {
                this.message_content = message_content;
            }

            public String getCreate_timestamp() {
                return create_timestamp;
            }

            public void setCreate_timestamp(String create_timestamp) {
                this.create_timestamp = create_timestamp;
            }
        }

        public static class REMBean {
            /**
             * message_content :
             * create_timestamp :
             */

            private String message_content;
            private String create_timestamp;

            public String getMessage_content() {
                return message_content;
            }

            public void setMessage_content(String message_content) {
                this.message_content = message_content;
            }

            public String getCreate_timestamp() {
                return create_timestamp;
            }

            public void setCreate_timestamp(String create_timestamp) {
                this.create_timestamp = create_timestamp;
            }
        }

        public static class SYSBean {
            /**
             * message_content :
             * create_timestamp :
             */

            private String message_content;
            private String create_timestamp;

            public String getMessage_content() {
                return message_content;
            }

            public void setMessage_content(String message_content) {
                this.message_content = message_content;
            }

            public String getCreate_timestamp() {
                return create_timestamp;
            }

            public void setCreate_timestamp(String create_timestamp) {
                this.create_timestamp = create_timestamp;
            }
        }
    }
}
