/*
 * Shows message rows with a title, HTML-rendered content and a picture. Each picture is loaded
 * from a local file when one exists and is otherwise downloaded in the background. setViewImage
 * tags the ImageView with the picture URL and consults imageBuf, a map from URL to a
 * ListViewImageBuf that holds a bitmap and a "running" or "done" state. ImageDownloadTask fetches
 * and decodes the bytes, may save them under img/ and fills the map entry. Then, on the UI thread,
 * it marks the entry done and puts the bitmap into whichever view in the ListView still carries
 * that URL as its tag.
 */
package com.soldanor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldanor.activity.R;
import com.soldanor.info.MessageInfo;
import com.soldanor.util.MyHashMap;
import com.soldanor.util.Util_File;
import com.soldanor.util.Util_G;
import com.soldanor.util.Util_JavaNet;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
	
	private ArrayList<MessageInfo> arrayList;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * URL-keyed download records shared by setViewImage and every ImageDownloadTask.
	 */
	private MyHashMap imageBuf;
    /**
     * Searched by tag when a download finishes, to find the row that is still showing that URL.
     */
    private ListView listView;
    private boolean proxy = false;
    private int imgWidth = 160;
    private int imgHeight = 80;
	public MessageAdapter(Context context,ArrayList<MessageInfo> arrayList,ListView listView) {
	this.context = context;
		mInflater = LayoutInflater.from(context);
		this.arrayList = arrayList;
		this.listView = listView;
		this.imageBuf = new MyHashMap(12);
	}
	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public MessageInfo getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A holder is made on every call, but it is swapped for the row's tagged holder when the
		// view is recycled.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_message_layout, null);
			holder.img_picture = (ImageView) convertView.findViewById(R.id.list_message_img);
			holder.tv_companyName = (TextView) convertView.findViewById(R.id.list_message_tv_companyName);
			holder.tv_address = (TextView) convertView.findViewById(R.id.list_message_tv_address);
			holder.tv_job = (TextView) convertView.findViewById(R.id.list_message_tv_job);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		MessageInfo info = arrayList.get(position);
		holder.tv_companyName.setText(info.getTitle());
		// The content is treated as HTML, so markup in it is rendered as styled text.
		holder.tv_address.setText(Html.fromHtml(info.getContent()));
		try {
			boolean imgExists = Util_File.isAppFilesExists("img/", info.getImage());
			if (imgExists) {
				Bitmap bitmap = BitmapFactory.decodeFile(Util_File.getLocalFilePath("img/", info.getImage()));
				holder.img_picture.setImageBitmap(bitmap);
				// a recycled row drops the tag of its earlier download, which would land here
				holder.img_picture.setTag(info.getImage());
				}else{
					// The saved file is named after the URL's last path segment: "a/b/pic.png"
					// splits into ["a","b","pic.png"], so the name becomes "img/pic.png".
					String[] arr = info.getImage().split("/");
					String url = info.getImage();
					setViewImage(holder.img_picture, url, "img/"+arr[arr.length-1], proxy,position);
				}
		} catch (Exception e) {
			// Any failure while binding the picture is only printed; the row is still returned
			// with its text already set.
			e.printStackTrace();
		}

		return convertView;
	}

	public void setViewImage(ImageView iamgeView,String url,String name,boolean proxy,int position) {
        // Tagging first lets onPostExecute later find this exact view by URL. It also means a
        // reused view is retagged before its new download starts.
        iamgeView.setTag(url);
        Bitmap bitmap = null;
      if(imageBuf.containsKey(url)) {
          ListViewImageBuf listViewBuf = (ListViewImageBuf)imageBuf.get(url);
          if (null!=listViewBuf) {
             // An entry that is not yet "done" means a download for this URL is under way, so no
             // second task is started and the view keeps whatever it showed.
             if(!listViewBuf.getState().equals("done"))
             {
                 return;  
             }
             else
             {
                 bitmap = listViewBuf.getBitmap();           
             }
          }
      }
        // Reached with no bitmap when the URL was never requested or an earlier download ended
        // "done" without a bitmap, so a failed fetch is retried on the next bind.
        if (null==bitmap) {
        	// The "running" entry is stored before the task starts, so binds that arrive meanwhile
        	// take the early return above.
        	imageBuf.put(url, new ListViewImageBuf(null, "running"));
        	new ImageDownloadTask(name).execute(iamgeView,url,proxy);
		}else {
			iamgeView.setImageBitmap(bitmap);
		}
    }
	
	class ViewHolder {
		private ImageView img_picture;
		private TextView tv_companyName;
		private TextView tv_address;
		private TextView tv_job;
	}
	public class ImageDownloadTask extends AsyncTask<Object, Object, Bitmap> {
        
        /**
         * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
         * UI thread.
         */
        private String url = "";
        private boolean proxy = false;
        private String name;
        public ImageDownloadTask(String name) {
        	this.name = name;
		}
        
        @Override
        protected  Bitmap doInBackground(Object... params) {   
                Bitmap bitmap = null;
                url = (String)params[1];
                // The arguments come from execute(imageView, url, proxy); only the URL and proxy
                // flag are read, and the view is found again later by its tag.
                proxy = (boolean)params[2];
                try {
                    Util_JavaNet sja = new Util_JavaNet(proxy);
                    byte[] retData = sja.getHttpContent(url, null, null,-1L);
                    if(null!=retData)
                    {

                    	bitmap = BitmapFactory.decodeByteArray(retData, 0, retData.length);
                    	// The decoded bitmap is written under the img/ name only when
                    	// Util_File.isSDCardExit reports true; otherwise the download still
                    	// proceeds.
                    	if (Util_File.isSDCardExit()) {
                    		Util_File.saveMyBitmap(name,bitmap,Context.MODE_PRIVATE);
						}
                        ListViewImageBuf listViewBuf = (ListViewImageBuf)imageBuf.get(url);
                        if (null != listViewBuf) {
                            listViewBuf.setBitmap(bitmap); 
                        }                                     
                    }
                } catch (Exception e) {
                    Util_G.debug("doInBackground() Exception e: "+e.toString());
                }
                   
                return bitmap; 
        }   
            
        @Override
        protected void onPostExecute(Bitmap result) {
            // The entry is marked done even when the download failed, which lets setViewImage
            // start a new attempt.
            ListViewImageBuf listViewBuf = (ListViewImageBuf)imageBuf.get(url);
            if (listViewBuf != null) {
                listViewBuf.setState("done");
            }
            if (result != null) {
               // Only a view whose tag still equals this URL receives the bitmap. If the row was
               // reused for another message, nothing is set here and the bitmap stays in the map.
               ImageView imageView = (ImageView)listView.findViewWithTag(url);
               if (imageView != null) 
               {
                   imageView.setImageBitmap(result);
               }
           }                                   
        }   
    }

    /**
     * Per-URL download record: the bitmap stays null until a download decodes one, and the state
     * goes from "running" to "done".
     */
    public final class ListViewImageBuf {
        private Bitmap bitmap;
        private String  state;
        
        public ListViewImageBuf(Bitmap bit, String state) {
            this.setBitmap(bit);
            this.setState(state);
        }
        
        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setState(String state) {
            this.state = state;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getState() {
            return state;
        }
    }
}
