/*
 * Lists saved CMS entries and lets the user add one. The list lives in SessionManagement as a JSON
 * array of ModelVPN. onCreate decodes it with Gson into a growable list for CmsListAdapter. The
 * floating button opens LocalCms for a result with request code 8. A RESULT_OK reply appends the
 * new entry, announces that row to the adapter and writes the whole list back as JSON.
 */
package syvitor.tele_patient.MainCode;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import syvitor.tele_patient.Adapters.CmsListAdapter;
import syvitor.tele_patient.ModelPatterns.ModelVPN;
import syvitor.tele_patient.R;

public class CmsListActivity extends AppCompatActivity {
    RecyclerView recycler;
    List<ModelVPN> cmsList;
    ModelVPN[] cmsItems;
    CmsListAdapter adapter;
    SessionManagement session;
    TextView ipText;
    @Override
    public void finish() {
        // Entering and leaving use mirrored slide animations, and overriding finish applies the
        // exit pair to every way out of the screen.
        super.finish();
        overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
        session=SessionManagement.getInstance();
        setContentView(R.layout.activity_cms_list);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        recycler=(RecyclerView)findViewById(R.id.recycler_cms_list);
        ImageButton fab = (FloatingActionButton) findViewById(R.id.fab);
        ImageView backImage=(ImageView)findViewById(R.id.img_back);
        ipText=(TextView)findViewById(R.id.txt_my_ip) ;
        // The address comes from the current Wi-Fi connection and is formatted as dotted IPv4
        // text.
        ipText.setText("My IP:-"+getDeviceIp());
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                setResult(RESULT_CANCELED,intent);
                finish();
            }
        });
        TextView title=(TextView)findViewById(R.id.txt_action_title);
        title.setText(AppCons.LOCAL_CMS);
        Gson gson=new Gson();
        String cmsString=session.getCmsList();
        cmsItems=gson.fromJson(cmsString,ModelVPN[].class);
        // Gson returns null for a null or empty stored string, so a first launch starts with an
        // empty list. The ArrayList copy is needed because Arrays.asList cannot grow and
        // onActivityResult adds to the list.
        if(cmsItems!=null){
            cmsList= new ArrayList<>(Arrays.asList(cmsItems));
        }else
            cmsList=new ArrayList<>();
        adapter=new CmsListAdapter(cmsList,this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),LocalCms.class);
                startActivityForResult(intent,8);
            }
        });
    }
    private String getDeviceIp(){
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        return ip;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8) {
            if (resultCode == RESULT_OK) {

               // The extras name, address and port come from LocalCms's result intent. ModelVPN
               // takes them in the order address, port, name.
               String cmsName = data.getStringExtra("name");
                String cmsAddress = data.getStringExtra("address");
                String cmsPort = data.getStringExtra("port");
                cmsList.add(new ModelVPN(cmsAddress,cmsPort,cmsName));
                // The new item is last, so only index size - 1 is announced; a third entry, for
                // example, is inserted at position 2.
                adapter.notifyItemInserted(cmsList.size() - 1);
                Gson gson= new Gson();
                String json=gson.toJson(cmsList);
                // The whole list is serialised again and replaces the stored string, so the saved
                // copy matches what the screen shows.
                session.setCmsList(json);

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent();
        setResult(RESULT_CANCELED,intent);
        finish();
    }
}
