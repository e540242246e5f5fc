package the.semicolon.geantmarketpromotions;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stores of Sync's reply in stores.txt, one line "platred~store~store...", each store
 * "name@storeimage@offersdata@imageids". Writes platred.txt for Slider.changeStore; a tap on a
 * store writes its offersdata.txt and imageids.txt, which Slider and Show read, and opens Slider
 * for it. A reply with no store opens Slider with launcher "error".
 */
public class MyStore extends AppCompatActivity {

    String platred;
    List<String[]> stores = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystore);

        try {
            String[] reply = AppFiles.read(this, "stores.txt").split("~");
            for (int i = 1; i < reply.length; i++) {
                String[] store = reply[i].split("@");
                // Entries with fewer than four fields are dropped, since openStore reads indexes 1
                // to 3.
                if (store.length >= 4) {
                    stores.add(store);
                }
            }
            // platred.txt is written only when at least one store remains, so an error reply
            // leaves the old file in place.
            if (!stores.isEmpty()) {
                platred = reply[0];
                AppFiles.write(this, "platred.txt", platred);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (stores.isEmpty()) {
            // Sync's "Error: MA285", or no stores.txt at all.
            Intent intent = new Intent(this, Slider.class);
            intent.putExtra("launcher", "error");
            startActivity(intent);
            // finish and return: the empty list is never shown, and Back from Slider does not come
            // back here.
            finish();
            return;
        }

        List<String> names = new ArrayList<>();
        for (String[] store : stores) {
            names.add(store[0]);
        }
        ListView storeList = findViewById(R.id.storeList);
        storeList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // position indexes stores directly, because names was built in the same order.
        storeList.setOnItemClickListener((parent, view, position, id) -> openStore(stores.get(position)));
    }

    private void openStore(String[] store) {
        try {
            // A failed write is only printed. Slider still opens and reads whatever the files then
            // hold.
            AppFiles.write(this, "offersdata.txt", store[2]);
            AppFiles.write(this, "imageids.txt", store[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, Slider.class);
        intent.putExtra("storeimage", store[1]);
        intent.putExtra("launcher", "mystore");
        startActivity(intent);
    }
}
