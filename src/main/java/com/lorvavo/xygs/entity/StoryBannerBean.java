/*
 * Holds a list of banners, each with a type String and a nested ContentBean of name, url and image
 * Strings. Access goes from the banner list to a BannerBean and then through getContent(), and
 * each of these is null if it was never set.
 */
package com.lorvavo.xygs.entity;

import java.util.List;

/**
 * Does not extend BaseEntity, unlike most classes in this package.
 */
public class StoryBannerBean {
    private List<BannerBean> banner;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    /**
     * Nothing here links type to which ContentBean fields are filled; all three are independent
     * Strings.
     */
    public static class BannerBean {
        private String type;
        private ContentBean content;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {
            private String name;
            private String url;
            private String image;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
