/*
 * Raw Comparator that orders SortModel by sort letters, putting "@" first and "#" last and
 * comparing the rest as strings.
 */
package app.syvefen;

import com.prinero.auvilink.bean.SortModel;

import java.util.Comparator;

/**
 *字母排序
 */
public class SortModelComparator implements Comparator {


    public int compareSortLetters(SortModel o1,SortModel o2){
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareSortLetters((SortModel)o1,(SortModel)o2);
    }
}
