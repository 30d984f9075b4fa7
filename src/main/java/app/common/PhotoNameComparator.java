package app.common;

import com.prinero.auvilink.bean.PhotoInfo;

import java.util.Comparator;

/**
 * Orders the album's photos and videos newest first by their name, the time they were taken in
 * milliseconds; a name that is not a number sorts last.
 */
public class PhotoNameComparator implements Comparator<PhotoInfo> {

    private static long time(PhotoInfo photo) {
        try {
            return Long.parseLong(photo.getStrName());
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }

    @Override
    public int compare(PhotoInfo a, PhotoInfo b) {
        return Long.compare(time(b), time(a));
    }
}
