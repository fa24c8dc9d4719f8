// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: which views of an ad row show which parts.
package com.youdao.sdk.nativeads;

public class ViewBinder {
    public final int layoutId;
    public final int titleId;
    public final int mainImageId;

    ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        mainImageId = builder.mainImageId;
    }

    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int mainImageId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
