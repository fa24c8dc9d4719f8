/*
 * Immutable set of layout and view resource ids for mixed native item views, built through
 * Builder. The layout id is required when creating a Builder; every other id is optional and stays
 * 0 if its setter is never called. MixAdRenderer inflates layoutId and passes the whole binder to
 * MixViewHolder.build.
 */
package com.zaldenix.sdk.mixnative;

public class MixViewBinder {

    /**
     * Layout that MixAdRenderer.createAdView inflates for every item.
     */
    public final int layoutId;
    public final int containerId;
    public final int templateContainerId;
    public final int nativeContainerId;
    public final int nativeImageId;
    public final int nativeTitleId;
    public final int nativeCloseViewId;

    /**
     * Copies the builder's values once, so later builder changes do not alter a built binder.
     */
    private MixViewBinder(final Builder builder) {
        this.layoutId = builder.layoutId;
        this.containerId = builder.containerId;
        this.templateContainerId = builder.templateContainerId;
        this.nativeContainerId = builder.nativeContainerId;
        this.nativeImageId = builder.nativeImageId;
        this.nativeTitleId = builder.nativeTitleId;
        this.nativeCloseViewId = builder.nativeCloseViewId;
    }

    public static final class Builder {

        /**
         * Final and set only in the constructor, so it is the one id that cannot be left out.
         */
        private final int layoutId;
        /**
         * Unset ids stay 0, which is not a valid Android resource id.
         */
        private int containerId;
        private int templateContainerId;
        private int nativeContainerId;
        private int nativeImageId;
        private int nativeTitleId;
        private int nativeCloseViewId;

        public Builder(final int layoutId) {
            this.layoutId = layoutId;
        }

        /**
         * Each setter returns the builder for chaining; calling one twice keeps the last value.
         */
        public Builder containerId(final int containerId) {
            this.containerId = containerId;
            return this;
        }

        public Builder templateContainerId(final int templateContainerId) {
            this.templateContainerId = templateContainerId;
            return this;
        }

        public Builder nativeContainerId(final int nativeContainerId) {
            this.nativeContainerId = nativeContainerId;
            return this;
        }

        public Builder nativeImageId(final int nativeImageId) {
            this.nativeImageId = nativeImageId;
            return this;
        }

        public Builder nativeTitleId(final int nativeTitleId) {
            this.nativeTitleId = nativeTitleId;
            return this;
        }

        public Builder nativeCloseViewId(final int nativeCloseViewId) {
            this.nativeCloseViewId = nativeCloseViewId;
            return this;
        }

        public MixViewBinder build() {
            // Each call makes a new binder, so one builder can produce several.
            return new MixViewBinder(this);
        }

    }

}
