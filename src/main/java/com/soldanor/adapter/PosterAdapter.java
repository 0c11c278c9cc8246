/*
 * Fills a GridView of poster cells, each showing an image loaded from a local file under img/ if
 * one is present, otherwise downloaded in the background. Every bind first resets the cell to a
 * default drawable. setViewImage then tags the cell with the poster URL, shows a launcher-icon
 * placeholder while a download is pending and consults imageBuf, which maps each URL to a
 * ListViewImageBuf holding a bitmap and a "running" or "done" state. ImageDownloadTask fetches and
 * decodes the image, may save the full image, and shrinks it to a 160 by 80 thumbnail for the map.
 * Back on the UI thread, it marks the entry done and sets the image on the cell still tagged with
 * that URL.
 */
package com.soldanor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.soldanor.activity.R;
import com.soldanor.info.PosterInfo;
import com.soldanor.util.MyHashMap;
import com.soldanor.util.Util_File;
import com.soldanor.util.Util_G;
import com.soldanor.util.Util_JavaNet;

import java.util.ArrayList;

public class PosterAdapter extends BaseAdapter {
	
	private ArrayList<PosterInfo> arrayList;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * URL-keyed download records shared between setViewImage and the download tasks.
	 */
	private MyHashMap imageBuf;
    private GridView gridView;
    private boolean proxy = false;
    /**
     * Thumbnail size for downloaded posters that are kept in imageBuf and shown in cells.
     */
    private int imgWidth = 160;
    private int imgHeight = 80;
	public PosterAdapter(Context context,ArrayList<PosterInfo> arrayList,GridView gridView) {
	this.context = context;
		mInflater = LayoutInflater.from(context);
		this.arrayList = arrayList;
		this.gridView = gridView;
		this.imageBuf = new MyHashMap(12);
	}
	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public PosterInfo getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_item_poster, null);
			holder.img_picture = (ImageView) convertView.findViewById(R.id.grid_poster_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		PosterInfo info = arrayList.get(position);
		// The reset means a recycled cell never shows the previous poster while its own image
		// loads.
		holder.img_picture.setImageResource(R.drawable.z_default_02);
		try {

			// The saved file's name comes from the URL's last path segment: "a/b/pic.png" splits
			// into ["a","b","pic.png"], giving "img/pic.png".
			String[] arr = info.getImage().split("/");
			String url = info.getImage();
			boolean imgExists = Util_File.isAppFilesExists("img/", info.getImage());
			if (imgExists) {
				Bitmap bitmap = BitmapFactory.decodeFile(Util_File.getLocalFilePath("img/", info.getImage()));
				holder.img_picture.setImageBitmap(bitmap);
				// a recycled cell drops the tag of its earlier download, which would land here
				holder.img_picture.setTag(url);
			}else{
				
				setViewImage(holder.img_picture, url, "img/"+arr[arr.length-1], proxy,position);
			}
		} catch (Exception e) {
			// Any failure while loading the image is printed, and the cell is returned showing its
			// default drawable or placeholder.
			e.printStackTrace();
		}
		
		return convertView;
	}

	public void setViewImage(ImageView iamgeView,String url,String name,boolean proxy,int position) {
        // The URL tag is set before any return, so onPostExecute can find this cell and a reused
        // cell no longer matches its old download.
        iamgeView.setTag(url);
        Bitmap bitmap = null;
      if(imageBuf.containsKey(url)) {
          ListViewImageBuf listViewBuf = (ListViewImageBuf)imageBuf.get(url);
          if (null!=listViewBuf) {
             // A pending download for this URL keeps the placeholder and starts no second task.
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
        // Taken when the URL is new or a finished download left no bitmap, so a failed fetch is
        // tried again on this bind.
        if (null==bitmap) {
        	iamgeView.setImageResource(R.drawable.ic_launcher);
        	// Stored before execute, so binds that arrive while the task runs take the pending
        	// branch.
        	imageBuf.put(url, new ListViewImageBuf(null, "running"));
        	new ImageDownloadTask(name).execute(iamgeView,url,proxy);
		}else {
			iamgeView.setImageBitmap(bitmap);
		}
    }
	
	class ViewHolder {
		private ImageView img_picture;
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
                proxy = (boolean)params[2];
                try {
                    Util_JavaNet sja = new Util_JavaNet(proxy);
                    byte[] retData = sja.getHttpContent(url, null, null,-1L);
                    if(null!=retData)
                    {

                    	bitmap = BitmapFactory.decodeByteArray(retData, 0, retData.length);
                    	if (Util_File.isSDCardExit()) {
                    		// The full-size decoded image is what gets saved; the thumbnail is
                    		// made only afterwards.
                    		Util_File.saveMyBitmap(name,bitmap,Context.MODE_PRIVATE);
						}
                        ListViewImageBuf listViewBuf = (ListViewImageBuf)imageBuf.get(url);
                        if (null != listViewBuf) {
                        	// When a map entry exists, the bitmap is cut to 160 by 80 and that
                        	// thumbnail is both cached and returned; without an entry, the
                        	// full-size bitmap is returned.
                        	bitmap = ThumbnailUtils.extractThumbnail(bitmap, imgWidth, imgHeight);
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
            if (listViewBuf != null) {
                // Marked done even after a failed download, so the next bind can retry.
                listViewBuf.setState("done");
            }
            if (result != null) {
               // Looked up by tag in the grid, so only a cell still showing this URL gets the
               // image.
               ImageView imageView = (ImageView)gridView.findViewWithTag(url);
               if (imageView != null) 
               {
                   imageView.setImageBitmap(result);
               }
           }                                   
        }   
    }

    /**
     * Download record per URL: the bitmap is null until one is decoded, and the state goes from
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
