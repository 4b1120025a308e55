/*
 * Shows a grid of offices that provide one service. onCreate reads ServiceID and ServiceName from
 * the launching intent, and setData fetches the offices on a worker thread. The handler then
 * appends them to list on the UI thread and refreshes the adapter. The fields result and list are
 * shared: the worker replaces result and only then posts message 0, so the handler reads it after
 * the fetch has returned. Tapping a cell opens CheWuZBActivity with that office's fields plus the
 * service id and name.
 */
package com.fz.car.chewudaili;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.chewu.entity.CheWuS;
import com.fz.car.dao.CheWuDao;

import java.util.ArrayList;
import java.util.HashMap;

public class CheWuSActivity extends BaseActivity
{
    private GridView gridview;

    private TextView tv_title;
    /**
     * Replaced as a whole by the fetch in setData. The handler expects an int under "status" and,
     * when status is 0, an ArrayList of CheWuS under "data".
     */
    HashMap<String, Object> result = new HashMap<String, Object>();
    /**
     * Backs the grid and only grows, since the handler appends each fetched batch with addAll and
     * nothing here clears it.
     */
    ArrayList<CheWuS> list = new ArrayList<CheWuS>();
    MyAdapter myAdapter;
    private String ServiceID;

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Only message 0 is handled, which setData's worker sends once the fetch returns.
            switch (msg.what)
            {

                case 0:
                    int status = (int) result
                            .get("status");
                    // Status -99 shows a network-error toast and stops, 0 appends the data, and
                    // any other status is ignored with no feedback.
                    switch (status)
                    {
                        case -99:
                            Toast.makeText(getApplicationContext(), "网络出现异常,请稍候再试", Toast.LENGTH_SHORT).show();
                            return;
                        case 0:

                            ArrayList<CheWuS> tempList = (ArrayList<CheWuS>) result
                                    .get("data");
                            // A null or empty batch adds nothing, but the adapter is still
                            // notified below.
                            if (tempList != null && tempList.size() != 0)
                            {
                                list.addAll(tempList);
                            }
                            myAdapter.notifyDataSetChanged();


                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

    };

    private String ServiceName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chewus);
        // ServiceName is read only when ServiceID is present. Both are later forwarded unchanged
        // to the next screen.
        if (getIntent().getStringExtra("ServiceID") != null) {
            ServiceID = getIntent().getStringExtra("ServiceID");
            ServiceName = getIntent().getStringExtra("ServiceName");
        }
        // setControl must run before setData because the handler calls
        // myAdapter.notifyDataSetChanged, and myAdapter is created in setControl.
        setControl();
        setData();
    }

    public void setControl()
    {

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("车务代理");
        gridview = (GridView) findViewById(R.id.gridview);
        myAdapter = new MyAdapter();
        gridview.setAdapter(myAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id)
            {
                Intent intent = new Intent(CheWuSActivity.this, CheWuZBActivity.class);
               // The grid position equals the index in list because getView draws list in order.
               intent.putExtra("OfficeID", list.get(position).getOfficeID());
               intent.putExtra("OfficeName", list.get(position).getOfficeName());
               intent.putExtra("ServiceID", ServiceID);
               intent.putExtra("ServiceName", ServiceName);
               intent.putExtra("tel", list.get(position).getContactsMobile());
               intent.putExtra("OfficeBrief", list.get(position).getOfficeBrief());

               startActivity(intent);
            }
        });
    }

    public void setData()
    {
        // The fetch runs off the UI thread, and the reply goes back through handler so that list
        // and the adapter change only on the UI thread.
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                HashMap<String, String> map = new HashMap<String, String>();
                CheWuDao dao = CheWuDao.getInstance();
                // ServiceID stays null if the intent lacked it, and it is put into the query map
                // as it is.
                map.put("ServiceID", ServiceID);
                result = dao.getCheWuS(map);

                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private class MyAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;

        public MyAdapter()
        {
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount()
        {
            // The grid size follows list directly, so notifyDataSetChanged after addAll is enough
            // to show the new offices.
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            // Inflates and caches the name view only for a fresh cell, while recycled cells reuse
            // the ViewHolder stored in their tag.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.chwwus_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            if (list.size() > 0)
            {
                CheWuS announcement = list.get(position);
                holder.tv_name.setText(announcement.getOfficeName());

            }

            return convertView;
        }
    }

    /**
     * Holds a cell's name view so that recycled cells skip findViewById.
     */
    class ViewHolder
    {
        TextView tv_name;

    }
}
