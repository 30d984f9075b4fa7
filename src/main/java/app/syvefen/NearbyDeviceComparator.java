/*
 * Raw Comparator that orders NearbyDeviceBean by device UID in descending order, since o2 is
 * compared to o1; any other element type throws ClassCastException.
 */
package app.syvefen;

import com.prinero.auvilink.bean.NearbyDeviceBean;

import java.util.Comparator;

/**
 * UID排序
 */
public class NearbyDeviceComparator implements Comparator {


    public int compareDeviceUid(NearbyDeviceBean o1, NearbyDeviceBean o2) {
        return o2.getDeviceUid().compareTo(o1.getDeviceUid());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareDeviceUid((NearbyDeviceBean)o1,(NearbyDeviceBean)o2);
    }
}
