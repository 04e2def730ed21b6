package app.data;

import java.util.HashMap;
import java.util.List;

import org.sopcast.android.beans.EpgBean;

/** The programme guide, by channel id. */
public class EpgStore {

    public static HashMap<Integer, List<EpgBean>> cache;
}
