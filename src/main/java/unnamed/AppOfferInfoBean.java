/*
 * Mutable holder whose four text fields leave only through getters and toJson; type has a setter
 * but no getter, so toJson is its only reader.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用推荐任务: 包名(title)、应用名(content)、下载地址与当前状态
 */
public class AppOfferInfoBean {

    private String title;
    private String content;
    private String url;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JSONObject toJson() throws JSONException {
        // On Android, JSONObject.put with a null value removes the key, so unset fields are absent
        // from the result rather than null.
        JSONObject json = new JSONObject();
        json.put("title", title);
        json.put("content", content);
        json.put("url", url);
        json.put("type", type);
        return json;
    }
}
