package jp.eldeza.apli.welcht_test;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a form body to the server off the main thread and hands the reply body to
 * MainActivity.response on the main thread. A failed request hands on what was read, which
 * response treats as an unreadable reply.
 */
public class ServerAsyncRequest extends AsyncTask<String, Void, StringBuffer> {

	private MainActivity activity = null;

	public ServerAsyncRequest(MainActivity activity) {
		this.activity = activity;
	}

	// params[0] is the URL, params[1] the form body such as "input=1,2,2,1,2,3,4"
	@Override
	protected StringBuffer doInBackground(String... params) {
		StringBuffer data = new StringBuffer();
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(params[0]).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = con.getOutputStream()) {
				out.write(params[1].getBytes("UTF-8"));
			}
			try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"))) {
				String line;
				while ((line = in.readLine()) != null) {
					data.append(line);
				}
			}
		} catch (Exception e) {
			Log.e("ServerAsyncRequest", "request failed", e);
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return data;
	}

	@Override
	protected void onPostExecute(StringBuffer data) {
		activity.response(data);
	}
}
