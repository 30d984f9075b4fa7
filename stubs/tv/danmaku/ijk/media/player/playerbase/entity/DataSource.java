/* Replacement for the PlayerBase video library, which no registry serves: plays through media3's ExoPlayer. */
package tv.danmaku.ijk.media.player.playerbase.entity;

import java.io.Serializable;

/** What to play: the address of the video and a title. */
public class DataSource implements Serializable {
    private String data;
    private String title;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
