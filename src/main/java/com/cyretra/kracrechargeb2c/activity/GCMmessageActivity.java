/*
 * Lists the stored push messages. On creation it opens the message store, copies the rows returned
 * by get(null) into a list, and binds them to the list view through a LazyAdapter with the mode
 * flag "M". The store and the adapter are kept in public static fields, so other code can reach
 * the ones made by the latest instance.
 */
package com.cyretra.kracrechargeb2c.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.cyretra.kracrechargeb2c.R;
import com.cyretra.kracrechargeb2c.adapter.LazyAdapter;
import com.cyretra.kracrechargeb2c.model.GcmMessage;
import com.cyretra.kracrechargeb2c.sqlite.GcmMessageDataSource;

import java.util.LinkedList;

public class GCMmessageActivity extends Activity {
    public static GcmMessageDataSource gcmMessageDataSource;
    public static LazyAdapter adaptermsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gcmmessage);
        gcmMessageDataSource = new GcmMessageDataSource(this);
        gcmMessageDataSource.open();
        // The rows are copied into a new LinkedList, so the adapter holds its own list and not the
        // collection the store returned.
        LinkedList<GcmMessage> list = new LinkedList<GcmMessage>(gcmMessageDataSource.get(null));
        adaptermsg = new LazyAdapter(this, list, "M");
        ((ListView) findViewById(R.id.listViewMessages)).setAdapter(adaptermsg);
    }
}
