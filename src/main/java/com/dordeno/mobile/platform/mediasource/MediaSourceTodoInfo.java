package com.dordeno.mobile.platform.mediasource;

import com.velnonex.trace.Tracer;

public class MediaSourceTodoInfo {
        public String vcmId = null;
        public String todoCode = null;
        public String todoContent = null;
        public String extraStr = null;
        public String todoExtra;
        public String todoTag;

        MediaSourceTodoInfo(String vcmId, String todoCode, String todoContent, String extraStr, String todoExtra, String currTodoTag) {
            long currentTimeMillis = System.currentTimeMillis();
            this.vcmId = vcmId;
            this.todoCode = todoCode;
            this.todoContent = todoContent;
            this.extraStr = extraStr;
            this.todoExtra = todoExtra;
            this.todoTag = currTodoTag;
            Tracer.logTiming(MediaSourceTodoInfo.class, "<init>", "(LString;LString;LString;LString;LString;LString;)V", currentTimeMillis);
        }

        @Override
        public String toString() {
            long currentTimeMillis = System.currentTimeMillis();
            String result = "MediaSourceTodoInfo{" +
                    "vcmId='" + vcmId + '\'' +
                    ", todoCode='" + todoCode + '\'' +
                    ", todoContent='" + todoContent + '\'' +
                    ", extraStr='" + extraStr + '\'' +
                    '}';
            Tracer.logTiming(MediaSourceTodoInfo.class, "toString", "()LString;", currentTimeMillis);
            return result;
        }
    }
