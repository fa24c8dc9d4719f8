/*
 * Builds a click or hover-time conversion report as a URL and hands it to TrackerReporter.
 * trackClick fills an inner ClickUrlBuilder with the ad's timing and slot values, and send then
 * stores the context in appContext before asking the builder for its final string.
 * generateUrlString reads appContext to add device identifiers, so that field must be set first.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.util.Base64;

public class ClickTracker {
    public Context appContext;

    /**
     * The four Long timings go through String.valueOf(Object), so a null timing is sent as the
     * text "null" rather than failing.
     */
    public void trackClick(Context context, String lp, String t, int seq, String fdOrPu, Long rht, Long ht, Long lt, Long pt, String slotId, String variantId, String bid, String ty) {
        ClickUrlBuilder urlBuilder = new ClickUrlBuilder("conv.youdao.com");
        urlBuilder.setT(t);
        urlBuilder.setSeq(String.valueOf(seq));
        urlBuilder.setSlotId(slotId);
        urlBuilder.setVariantId(variantId);
        urlBuilder.setRht(String.valueOf(rht));
        urlBuilder.setHt(String.valueOf(ht));
        urlBuilder.setLt(String.valueOf(lt));
        urlBuilder.setPt(String.valueOf(pt));
        // Any ty other than "hovertime", including null, treats fdOrPu as fd, which is
        // DES-encrypted and Base64-encoded; "hovertime" sends it unchanged as pu.
        if (!"hovertime".equals(ty)) {
            urlBuilder.setFd(fdOrPu);
        } else {
            urlBuilder.setPu(fdOrPu);
        }
        urlBuilder.setLp(lp);
        urlBuilder.setBid(bid);
        urlBuilder.setTy(ty);

        send(context,urlBuilder);
    }

    public void send(Context context, ClickUrlBuilder urlBuilder) {
        // With no context nothing is sent, and appContext keeps whatever value it had before.
        if (context == null) {
            return;
        }
        appContext = context;
        TrackerReporter.sendTrackingUrl(urlBuilder.generateUrlString("conv.youdao.com"));
    }

    /**
     * An inner class, so generateUrlString can reach the outer appContext; the path is fixed here
     * and the host comes from the constructor argument.
     */
    public class ClickUrlBuilder extends BaseUrlBuilder {
        public ClickUrlBuilder(String host) {
            initUrlString(host, "/api/push/youdao");
        }

        /**
         * The host argument is not read. The device and fixed fields are added only here, after
         * the caller's setters have run, and convertType is always "0" for clicks.
         */
        public String generateUrlString(String host) {
            ClientMetadata clientMetadata = ClientMetadata.getInstance(appContext);
            setImei(clientMetadata.getImei());
            setOaid();
            setUdid(clientMetadata.getUdid());
            setAi(clientMetadata.getAuid());
            setOs();
            setApiVersion(clientMetadata.getSdkVersion());
            setConvertTypeDefault();
            return getFinalUrlString();
        }

        public void setImei(String imei) {
            addParam("imei", imei);
        }

        public void setAi(String ai) {
            addParam("ai", ai);
        }

        public void setSlotId(String slotId) {
            addParam("slotId", slotId);
        }

        public void setVariantId(String variantId) {
            addParam("variantId", variantId);
        }

        public void setBid(String bid) {
            addParam("BID", bid);
        }

        public void setT(String t) {
            addParam("t", t);
        }

        public final void setSeq(String seq) {
            addParam("seq", seq);
        }

        public void setFd(String fd) {
            byte[] str = null;
            try {
                // The encrypted bytes are then Base64-encoded with NO_WRAP, so the value contains
                // no line breaks and fits in a single URL parameter.
                str = DesCipher.encrypt("YOUR_KEY", fd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addParam("fd", Base64.encodeToString(str, Base64.NO_WRAP));
        }

        public void setTy(String ty) {
            addParam("ty", ty);
        }

        public void setPu(String pu) {
            addParam("pu", pu);
        }

        public void setLp(String lp) {
            addParam("lp", lp);
        }

        public void setPt(String pt) {
            addParam("pt", pt);
        }

        public void setRht(String rht) {
            addParam("rht", rht);
        }

        public void setHt(String ht) {
            addParam("ht", ht);
        }

        public void setLt(String lt) {
            addParam("lt", lt);
        }

        public void setOs() { addParam("os", "ANDROID"); }

        public void setConvertTypeDefault() { addParam("convertType","0"); }
    }

}
