/*
 * Collects a title and two page addresses through chained setters that each return this. The
 * getters hand the values back unchanged, and any value never set stays null.
 */
package privacy;

/** Title and page addresses for PrivacyPolicyActivity; the Chinese page serves Chinese locales. */
public class PrivacyPolicyBuilder {
    private String title;
    private String url;
    private String chineseUrl;

    public PrivacyPolicyBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public PrivacyPolicyBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public PrivacyPolicyBuilder setChineseUrl(String chineseUrl) {
        this.chineseUrl = chineseUrl;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getChineseUrl() {
        return chineseUrl;
    }
}
