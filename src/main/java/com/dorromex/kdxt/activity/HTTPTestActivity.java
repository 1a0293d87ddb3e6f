/*
 * Debug screen that fetches the form list from the server's formList endpoint on a background
 * thread and shows how many entries came back. onCreate starts GeocodeingTask at once; the button
 * and edit text are looked up but given no listeners.
 */
package com.dorromex.kdxt.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.model.FormDetailFromServerModel;
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.model.TestModel;
import com.dorromex.kdxt.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class HTTPTestActivity extends Activity{
    private TextView infoFromServer;
    private EditText infoPutchInServer;
    private Button button;
    private StringBuffer sb;
    private String result;
    private TestModel testResult;
    private String responseData;
    private FormDetailFromServerModel testModel;
    List<FormDetailFromServerModel> list;

    public void onCreate(Bundle savedInstsanceState){
        super.onCreate(savedInstsanceState);
        setContentView(R.layout.httptest_activity);
        infoFromServer=(TextView)findViewById(R.id.http_test_tv);
        infoPutchInServer=(EditText)findViewById(R.id.http_test_post_et);
        button=(Button)findViewById(R.id.http_test_post_button);

        GeocodeingTask geocodeingTask=new GeocodeingTask();
        geocodeingTask.execute();
    }

    private class GeocodeingTask extends AsyncTask<Integer, Integer, Integer>{


        @Override
        protected Integer doInBackground(Integer... params) {

            String url =new ServerHttpUrl().getServerHttpUrl()+"/formList/Index?requestServer=1";
            list=new ArrayList<FormDetailFromServerModel>();
            // The result is shared through the list field. AsyncTask runs onPostExecute after
            // doInBackground returns, so the assignment is visible there.
            list= HttpUtil.getJsonObjectTest(url,FormDetailFromServerModel.class);



            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Prints the first entry before showing the count. An empty list therefore throws
            // IndexOutOfBoundsException, and a null list throws NullPointerException.
            System.out.println(list.get(0));
            infoFromServer.setText(""+list.size());

        }
    }
}
