/*
 * Lists recommendations as rows of icon and title. Each row gets a top, middle or bottom
 * background shape depending on its position. Icons are read from a local file under img/ when
 * present and otherwise fetched in the background. setViewImage tags the ImageView with the icon
 * URL and checks imageBuf, a map from URL to a ListViewImageBuf holding a bitmap and a "running"
 * or "done" state. ImageDownloadTask downloads and decodes the icon, may save it and stores it in
 * the map entry; on the UI thread it marks the entry done and sets the bitmap on whichever row
 * still carries the URL as its tag.
 */
package com.soldanor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldanor.activity.R;
import com.soldanor.info.RecommendInfo;
import com.soldanor.util.MyHashMap;
import com.soldanor.util.Util_File;
import com.soldanor.util.Util_G;
import com.soldanor.util.Util_JavaNet;

import java.util.ArrayList;

public class RecommendAdapter extends BaseAdapter {

	private ArrayList<RecommendInfo> arrayList;
	private LayoutInflater mInflater;
	private Context context;
	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public RecommendInfo getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A holder is made on each call, but it is replaced by the row's tagged holder when the
		// view is recycled.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_recommend, null);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.list_recommend_layout);
			holder.img_icon = (ImageView) convertView.findViewById(R.id.list_recommend_img_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.list_recommend_tv_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The background is chosen by position: with three items, 0 gets the top shape, 1 the
		// middle and 2 the bottom. A single item is at position 0 and gets the top shape, because
		// that test comes first.
		if (position == 0) {
			holder.layout.setBackgroundResource(R.drawable.share_shape_top);
		}else if (position == arrayList.size()-1) {
			holder.layout.setBackgroundResource(R.drawable.share_shape_bottom);
		}else{
			holder.layout.setBackgroundResource(R.drawable.share_shape_middle);
		}
		RecommendInfo info = arrayList.get(position);
		holder.tv_title.setText(info.getTitle());
		// The local file check is given the full icon URL; only the name of the downloaded copy is
		// cut down to its last segment below.
		boolean imgExists = Util_File.isAppFilesExists("img/", info.getIcon());
		if (imgExists) {
			Bitmap bitmap = BitmapFactory.decodeFile(Util_File.getLocalFilePath("img/", info.getIcon()));
			holder.img_icon.setImageBitmap(bitmap);
			// a recycled row drops the tag of its earlier download, which would land here
			holder.img_icon.setTag(info.getIcon());
		}else{
			// For "a/b/icon.png" the split gives ["a","b","icon.png"], so the download is saved as
			// "img/icon.png".
			String[] arr = info.getIcon().split("/");
			String url = info.getIcon();
			setViewImage(holder.img_icon, url, "img/"+arr[arr.length-1], proxy,position);
		}
		return convertView;
	}
	class ViewHolder{
		private RelativeLayout layout;
		private ImageView img_icon;
		private TextView tv_title;
	}
	/**
	 * URL-keyed download records shared with ImageDownloadTask; the map is created in the
	 * constructor declared further down.
	 */
	private MyHashMap imageBuf;
    /**
     * Searched by tag when a download finishes, to reach the row that still shows that URL.
     */
    private ListView listView;
    private boolean proxy = false;
    public void setViewImage(ImageView iamgeView,String url,String name,boolean proxy,int position) {
        // Tagging before any return lets onPostExecute find this view and stops a reused row from
        // matching its old download.
        iamgeView.setTag(url);
        Bitmap bitmap = null;
      if(imageBuf.containsKey(url)) {
          ListViewImageBuf listViewBuf = (ListViewImageBuf)imageBuf.get(url);
          if (null!=listViewBuf) {
             // A download still running for this URL leaves the launcher icon as a placeholder and
             // starts no duplicate task.
             if(!listViewBuf.getState().equals("done"))
             {
            	 iamgeView.setImageResource(R.drawable.ic_launcher);
                 return;  
             }
             else
             {
                 bitmap = listViewBuf.getBitmap();           
             }
          }
      }
        // Reached for a URL that was never requested, or whose finished download left no bitmap,
        // so failures are retried on later binds.
        if (null==bitmap) {
        	iamgeView.setImageResource(R.drawable.ic_launcher);
        	// Put in place before execute, so binds during the download take the pending branch.
        	imageBuf.put(url, new ListViewImageBuf(null, "running"));
        	new ImageDownloadTask(name).execute(iamgeView,url,proxy);
		}else {
			iamgeView.setImageBitmap(bitmap);
		}
    }
    /**
     * Sets up the inflater, the list to show, the ListView that is searched after downloads and an
     * empty download map.
     */
    public RecommendAdapter(Context context, ArrayList<RecommendInfo> arrayList, ListView listView) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.arrayList = arrayList;
		this.listView = listView;
		this.imageBuf = new MyHashMap(12);
	}
	public class ImageDownloadTask extends AsyncTask<Object, Object, Bitmap> {
        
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
                // execute passes the view, the URL and the proxy flag; the view is ignored here
                // and found later by its tag.
                proxy = (boolean)params[2];
                try {
                    Util_JavaNet sja = new Util_JavaNet(proxy);
                    byte[] retData = sja.getHttpContent(url, null, null,-1L);
                    if(null!=retData)
                    {

                    	bitmap = BitmapFactory.decodeByteArray(retData, 0, retData.length);
                    	// The decoded icon is saved under the img/ name only when
                    	// Util_File.isSDCardExit returns true.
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
            ListViewImageBuf listViewBuf = (ListViewImageBuf)imageBuf.get(url);
            // Set even when the download yielded nothing, which lets a later setViewImage retry.
            if (listViewBuf != null) {
                listViewBuf.setState("done");
            }
            if (result != null) {
               // Only a row still tagged with this URL gets the icon; otherwise the bitmap waits
               // in the map for the next bind.
               ImageView imageView = (ImageView)listView.findViewWithTag(url);
               if (imageView != null) 
               {
                   imageView.setImageBitmap(result);
               }
           }                                   
        }   
    }

    /**
     * Per-URL record: the bitmap is null until a download decodes one, and the state goes from
     * "running" to "done".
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
