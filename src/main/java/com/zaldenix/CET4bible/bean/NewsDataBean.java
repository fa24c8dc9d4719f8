package com.zaldenix.CET4bible.bean;

import java.util.List;

/**
 * A list of news items shown on the portal page.
 */
public class NewsDataBean {

    /**
     * Null when the answer has no data key. The home tab shows the list only when it holds at
     * least two items.
     */
    private List<NewsRequestData> data;

    public List<NewsRequestData> getData() {
        return data;
    }

    public void setData(List<NewsRequestData> data) {
        this.data = data;
    }

    /**
     * One news item: its title and the address of its picture.
     */
    public static class NewsRequestData {

        private String title;
        private String pic;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
