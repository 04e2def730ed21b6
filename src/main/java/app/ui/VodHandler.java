/*
 * Runs the VOD page's requests on the given looper. A reload fetches the catalogue and then calls
 * refreshLists. A category choice filters by the HashSet of group ids carried in obj, and a group
 * choice loads the items of the group whose id is in arg1; unknown codes are ignored.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.data.DataCleaner;

import java.util.HashSet;

/** The VOD page's messages: 1 reload the lists, 2 a category chosen (its group ids), 3 a group chosen. */
public class VodHandler extends Handler {

    public final VodFragment fragment;

    public VodHandler(VodFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                DataCleaner.load(fragment::refreshLists);
                break;
            case 2:
                fragment.filterChannels((HashSet) msg.obj);
                break;
            case 3:
                fragment.loadChannels(msg.arg1);
                break;
        }
    }
}
