/*
 * Shows a list of messages (title, text, time, sender) as rows, turning embedded image blocks of
 * the form {img:name,data:payload} into inline pictures. getView parses each message and looks
 * under B2CRecharge/DownloadImages on external storage for a file with the block's name. If one is
 * found it shows that file scaled to the screen width; otherwise it shows the embedded preview
 * with a download icon, and a tap on it calls showProgress on the UI thread and then downloadFile
 * on a new thread. The progress fields are shared by those two steps, so showProgress must run
 * first. A long press opens a dialog to delete the message, or to share a snapshot of the row, the
 * downloaded images or the text.
 */
package com.cyretra.kracrechargeb2c.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyretra.kracrechargeb2c.R;
import com.cyretra.kracrechargeb2c.activity.GCMmessageActivity;
import com.cyretra.kracrechargeb2c.model.GcmMessage;
import com.cyretra.kracrechargeb2c.util.Apputils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LazyAdapter extends BaseAdapter {
 
    /**
     * Used both as a Context for system services and, during downloads, cast to Activity to post
     * work to the UI thread, so it must be an Activity when a download starts.
     */
    private Context activity;
    /**
     * The same list object passed in, so removing a row here also changes the caller's list.
     */
    private List<GcmMessage> data;
 
    /**
     * Static, and replaced by every new adapter with an inflater from that adapter's context.
     */
    private static LayoutInflater inflater=null;
    /**
     * Target display width for images; starts at 500 and becomes the screen width minus 100 once a
     * message with an image is bound.
     */
    private int width=500;
    /**
     * Mode flag: "M" shows the delete option and refreshes the list after a download; "H" and "N"
     * hide delete; any other value leaves the dialog layout's own visibility.
     */
    private String adaptview="";
    
    public LazyAdapter(Context context, LinkedList<GcmMessage> d, String adapflag) {
    	activity=context;
        data=d;
        adaptview=adapflag;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
 
    public int getCount() {
        return data.size();
    }
 
    public Object getItem(int position) {
        // Returns the position itself, not the GcmMessage at that position.
        return position;
    }
 
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Returns the requested name if a file with exactly that name exists in the download folder,
     * so the list holds at most one entry, since a directory holds one entry per name; it is empty
     * when storage is not mounted.
     */
    private List<String> listValidFiles(final String filename)
	{
		final List<String> filelis = new ArrayList<String>();
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			
			String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
			File bonrixNewFolder = new File(extStorageDirectoryMain + "/B2CRecharge");
			// The parent folder is made first because mkdir creates a single level; both calls do
			// nothing if the folder already exists.
			bonrixNewFolder.mkdir();
			
			String extStorageDirectory = Environment.getExternalStorageDirectory().toString()+"/B2CRecharge";
			File myNewFolder = new File(extStorageDirectory+"/DownloadImages");
			myNewFolder.mkdir();
		
			File f= new File(Environment.getExternalStorageDirectory().toString()+"/B2CRecharge/DownloadImages");			
			// The filter is used only to collect matches as a side effect: it rejects every name,
			// so the array returned by list is ignored.
			f.list(new FilenameFilter()
			{
			       public boolean accept(File dir, final String name)
			       {
			             if (name.equals(filename)){
			                   filelis.add(name);
			            }
			            return false;
			       }
			});
		}
		return filelis;
	}
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A recycled row is reused as is, so every field below is set again for each position.
        if(convertView==null)
            vi = inflater.inflate(R.layout.list_row, null);

        LinearLayout rellay_listrow = vi.findViewById(R.id.rellay_listrow);
        TextView titleTV = vi.findViewById(R.id.titleTxt);
        TextView messageTV = vi.findViewById(R.id.messageTxt);
        TextView dateTimeTV = vi.findViewById(R.id.arrivedTime);
        TextView senderTV = vi.findViewById(R.id.senderTxt);
        final GcmMessage gcmMessage = data.get(position);
        
        // Odd positions get the second selector, giving alternating row backgrounds.
        if(position % 2 ==1)
        {
        	rellay_listrow.setBackgroundResource(R.drawable.list_selectortwo);
        }
        else
        {
        	rellay_listrow.setBackgroundResource(R.drawable.list_selector);
        }
        titleTV.setText(gcmMessage.getTitle());
        // Only messages containing ",data:" take the image path; all others are shown as plain
        // text.
        if(gcmMessage.getMessage().contains(",data:"))
        {
	        String inp ="";
	        try 
	        {
	        	try 
	        	{
	        		Display dm = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		            // Recomputed on each bind, and kept in the field for later rows and the
		            // scaling below.
		            width=dm.getWidth()-100;
				} 
		        catch (Exception e1) 
		        {
					e1.printStackTrace();
					System.out.println("width screen error");
				}
		        
	        	inp = gcmMessage.getMessage();
	        	// '.' does not cross line breaks, so each match stays on one line, and the lazy
	        	// '.*?' stops at the block's own '}'.
	        	String REGEX = "\\{img:.*?,data:.*?\\}";
				Pattern p = Pattern.compile(REGEX);
	    		Matcher m = p.matcher(inp); 
	    		
	    		List<String> base64List = new ArrayList<String>();
	    		List<String> imgnmlist = new ArrayList<String>();
	    		int count =0;
	    		// Example: "Hi {img: a.jpg,data:P} bye" matches once, giving payload "P", name
	    		// "a.jpg", and inp becomes "Hi \n__0\n bye".
	    		while(m.find()){
	    			String pat = m.group();
	    			// Payload is everything after "data:" up to the block's '}', and the name is the
	    			// trimmed text between "{img:" and ",data:".
	    			String base = pat.substring(pat.indexOf("data:")+5,pat.lastIndexOf("}"));    			
					// Placeholders are numbered in match order, which is also the order of
					// base64List and imgnmlist, so index i in the loop below finds "__i".
					String placeholder = "__"+count;
	    			// Only the first copy of the block is swapped, so a repeated block gets its own
	    			// placeholder on its own line.
	    			inp = inp.replaceFirst(Pattern.quote(pat), "\n"+placeholder+"\n");
	    			base64List.add(base);
	    			
	    			String imgnm = pat.substring(pat.indexOf("{img:")+5,pat.lastIndexOf(",data:")).trim();
	    			imgnmlist.add(imgnm);
	    			
					count++;
	    		}
	    		
	    		// The download icon, decoded once per bind and drawn over every preview in this
	    		// message.
	    		Bitmap bm= BitmapFactory.decodeResource(activity.getResources(), R.drawable.downimg); 
	            SpannableStringBuilder builder = new SpannableStringBuilder(inp);
	            // Spans are set on builder, whose text is inp with all placeholders, so offsets
	            // found in inp are valid in builder.
	            for(int i=0;i<base64List.size();i++)
	            {
	            	String imgn = imgnmlist.get(i);
	            	// Checks by name alone; once a file of that name exists, the embedded payload
	            	// is no longer decoded.
	            	List<String> listimgnm = listValidFiles(imgn);
	            	final String placeholder = "__"+i;
	            	if(listimgnm.size()>0)
	            	{
	            		// downloaded image: scale it to the screen width
	            		Bitmap bmp =BitmapFactory.decodeFile( Environment.getExternalStorageDirectory().toString()+"/B2CRecharge/DownloadImages/"+imgn);
	            		float imgwidth =bmp.getWidth();
	            		float imgheight =bmp.getHeight();
	            		// Float scale makes the image exactly width wide; e.g. width 620 and a 310
	            		// x 200 file give scale 2.0 and a 620 x 400 image, and larger files are
	            		// shrunk the same way.
	            		float scale=width/imgwidth;
	            		int wid=(int) (imgwidth*scale),hig=(int)(imgheight*scale);
	            		Drawable img = new BitmapDrawable(bmp);
			            img.setBounds(0, 0, wid, hig);
	            		// The span covers three characters from the placeholder's start, which is
	            		// the whole text of a one-digit placeholder such as "__0".
	            		builder.setSpan(new ImageSpan(img, ImageSpan.ALIGN_BASELINE), inp.indexOf(placeholder), inp.indexOf(placeholder)+3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        			}
	            	else
	            	{
	            		// not downloaded yet: embedded preview with the download icon drawn in the middle
		            	byte[] decodedString = Base64.decode(base64List.get(i), Base64.DEFAULT);
						// decodeByteArray gives null for bytes it cannot decode, and Base64.decode
						// throws on bad input; either one ends in the catch below.
						Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
						int imgwidth = decodedByte.getWidth();
						int imgheight = decodedByte.getHeight();
						// Integer division rounds down, e.g. width 620 and a 200 px image give
						// scale 3 and a 600 px preview; never below 1.
						int scale=Math.max(1, width/imgwidth);
						// Puts the icon's top-left corner 80 px up and left of the preview's
						// center; e.g. a 600 x 400 preview gives (220, 120).
						int centerwidth = (imgwidth*scale)/2-80;
						int centerheight = (imgheight*scale)/2-80;
						decodedByte=Bitmap.createScaledBitmap(decodedByte, imgwidth*scale, imgheight*scale,true);
						// A fresh ARGB bitmap is the canvas, so the scaled preview and the icon
						// are combined without changing either source bitmap.
						Bitmap bmOverlay = Bitmap.createBitmap(imgwidth*scale, imgheight*scale, Bitmap.Config.ARGB_8888);
			            Canvas canvas = new Canvas(bmOverlay);
			            canvas.drawBitmap(decodedByte, 0, 0, null);
		    			canvas.drawBitmap(bm, centerwidth, centerheight, null);

		    			Drawable img = new BitmapDrawable(bmOverlay);
			            img.setBounds(0, 0, bmOverlay.getWidth(), bmOverlay.getHeight());
			            // The image and the click span below share the same range, so tapping the
			            // picture starts the download.
			            builder.setSpan(new ImageSpan(img, ImageSpan.ALIGN_BASELINE), inp.indexOf(placeholder), inp.indexOf(placeholder)+3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			            // A tap on the preview downloads the image off the main thread.
			            builder.setSpan(new ClickableSpan() {
			            	@Override
			            	public void onClick(View widget) {
			            		// The URL is the fixed download base followed by the image name
			            		// taken from the message.
			            		showProgress(Apputils.IMAGEDOWNLOAD_Url + imgn, imgn);
			            		new Thread(new Runnable() {
			            			public void run() {
			            				// Runs off the UI thread; downloadFile posts its progress
			            				// and errors back through runOnUiThread.
			            				downloadFile(Apputils.IMAGEDOWNLOAD_Url + imgn, imgn);
			            			}
			            		}).start();
			            	}
			            }, inp.indexOf(placeholder), inp.indexOf(placeholder)+3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	            	}
	            }
	            
	            messageTV.setText(builder);
	    		// LinkMovementMethod is needed for the ClickableSpan to receive taps in this
	    		// TextView.
	    		messageTV.setMovementMethod(LinkMovementMethod.getInstance());
	        } catch (Exception e) {
				System.out.println("error exception set image in text");
	        	// Shows inp as far as it got: still the raw message if the failure came before
	        	// parsing, otherwise the text with placeholders.
	        	messageTV.setText("Error to encoding message.\n"+inp);
				e.printStackTrace();
			}
        }
        else
		{
    		messageTV.setText(gcmMessage.getMessage());
		}
        
        // String concatenation turns whatever getDateTime returns into text.
        dateTimeTV.setText(gcmMessage.getDateTime()+"");
        senderTV.setText(gcmMessage.getSender());
        
        // Bound for every row each time it is shown, capturing this row's message and position.
        rellay_listrow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                
            	final Dialog viewDialog = new Dialog(activity);
    			viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    			viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    			LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			View dialogView = layoutInflater.inflate(R.layout.deletesharedialog, null);
    			viewDialog.setContentView(dialogView);
    			// Layout is set after setContentView so the dialog spans the full width.
    			viewDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
    					ViewGroup.LayoutParams.WRAP_CONTENT);
    			viewDialog.show();
    			
    			ImageView imagedelete =dialogView.findViewById(R.id.imagedelete);
    			TextView textViewdelete =dialogView.findViewById(R.id.textViewdelete);
    			ImageView imagewhatsapp =dialogView.findViewById(R.id.imagewhatsapp);
    			ImageView imagewhatsappimg =dialogView.findViewById(R.id.imagewhatsappimg);
    			ImageView imagewhatsappall =dialogView.findViewById(R.id.imagewhatsappall);
    			
    			if(adaptview.equalsIgnoreCase("M"))
    			{
    				textViewdelete.setVisibility(View.VISIBLE);
    				imagedelete.setVisibility(View.VISIBLE);
    			}
    			else if(adaptview.equalsIgnoreCase("H"))
    			{
    				textViewdelete.setVisibility(View.GONE);
    				imagedelete.setVisibility(View.GONE);
    			}
    			else if(adaptview.equalsIgnoreCase("N"))
    			{
    				textViewdelete.setVisibility(View.GONE);
    				imagedelete.setVisibility(View.GONE);
    			}
    			
    			imagedelete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int id =gcmMessage.getId();
    					// The message is deleted from the data source by id, then removed from
    					// this adapter's list by the position captured at bind time.
    					GCMmessageActivity.gcmMessageDataSource.deletemsg(id);
    					data.remove(position); 
    					// Refreshes the adapter stored statically on GCMmessageActivity, not
    					// necessarily this one.
    					GCMmessageActivity.adaptermsg.notifyDataSetChanged();
    					viewDialog.dismiss();
					}
				});
    			imagewhatsappall.setOnClickListener(new View.OnClickListener() {

   					@Override
   					public void onClick(View view) {
   						// v is the long-pressed row, not the tapped icon (that one is named view),
   						// so the snapshot is of the whole row.
   						Bitmap b = getBitmapFromView(v);
   						
   						try {
   							// Relative path, while the share below uses the absolute
   							// "/mnt/sdcard/chart.jpg"; a write failure is only logged and the
   							// intent is still sent.
   							FileOutputStream fos = new FileOutputStream("mnt/sdcard/chart.jpg");
   							b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
   							fos.close();
   						} catch (Exception e) {
   							System.out.println("error in cpmpress bitmap");
   							e.printStackTrace();
   						}

   						v.setDrawingCacheEnabled(false);
   						
   						Intent intent = new Intent();
   						intent.setAction(Intent.ACTION_SEND);
   						Uri photoUri = Uri.fromFile(new File("/mnt/sdcard/chart.jpg"));
						intent.setData(photoUri );
						intent.setType("image/*");
   						intent.putExtra(Intent.EXTRA_STREAM, photoUri);
   						// The image is attached both as data and as EXTRA_STREAM, and no target
   						// package is set here.
   						activity.startActivity(intent);
   						viewDialog.dismiss();
   					}

   					private Bitmap getBitmapFromView(View view) {
   						// Adds 25 px on each side; e.g. a 600 x 200 row gives a 650 x 250 bitmap,
   						// with the row drawn at offset (25, 25).
   						Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth()+50, view.getHeight()+50, Bitmap.Config.ARGB_8888);
   					    Canvas canvas = new Canvas(returnedBitmap);
   					    Drawable bgDrawable =view.getBackground();

   					    // The background drawable is drawn with its current bounds, so the 25 px
   					    // margin is white only when the row has no background.
   					    if (bgDrawable!=null) 
   					        bgDrawable.draw(canvas);
   					    else 
   					        canvas.drawColor(Color.WHITE);

   					    canvas.translate(25, 25);
   					    view.draw(canvas);
   					    return returnedBitmap;
   					}
   				});
    			
    			imagewhatsappimg.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						String text = gcmMessage.getMessage();
						// Only block names are needed here; payloads are not decoded.
						if(text.contains(",data:"))
    					{
							String inp =text;
							String REGEX = "\\{img:.*?,data:.*?\\}";
				    		Pattern p = Pattern.compile(REGEX);
				    		Matcher m = p.matcher(inp);
				    		List<String> imgnmlist = new ArrayList<String>();
				    		while(m.find()){
				    			String pat = m.group();
				    			String imgnm = pat.substring(pat.indexOf("{img:")+5,pat.lastIndexOf(",data:")).trim();
				    			imgnmlist.add(imgnm);
				    		}
				    		ArrayList<Uri> listimguri = new ArrayList<Uri>();
                    		for(int i=0;i<imgnmlist.size();i++)
                    		{
                    			String imgn = imgnmlist.get(i);
        	                	List<String> listimgnm = listValidFiles(imgn);
        	                	// This local listValidFiles returns full paths, so each entry can
        	                	// be made into a file URI directly.
        	                	for(int j=0;j<listimgnm.size();j++)
        	                	{
        	                		listimguri.add(Uri.fromFile(new File(listimgnm.get(j))));
        	                	}	                	
                    		}
                    		// The dialog closes before either outcome, so the toast appears with
                    		// no dialog behind it.
                    		viewDialog.dismiss();
                    		if(listimguri.size()>0)
        					{
        						Intent waIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        						waIntent.setType("image/*");
        						// Limits the chooser to the one app package, so sharing depends on
        						// that app being installed.
        						waIntent.setPackage("com.whatsapp");
        						waIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, listimguri);
        						activity.startActivity(Intent.createChooser(waIntent, "Send Image"));
        					}
        					else
        					{
        						Toast.makeText(activity, "First download image then you can share.", Toast.LENGTH_SHORT).show();
        					}
    					}
    					else
    					{
    						viewDialog.dismiss();
    						Toast.makeText(activity, "There is no any Image to Share.", Toast.LENGTH_SHORT).show();
    					}
					}
					// Same lookup as the adapter's listValidFiles, but each match is stored as a
					// full path rather than a bare name.
					private List<String> listValidFiles(final String imgn)
					{
						final List<String> filelis = new ArrayList<String>();
						
						if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
						{
							String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
							File bonrixNewFolder = new File(extStorageDirectoryMain + "/B2CRecharge");
							bonrixNewFolder.mkdir();
							
							String extStorageDirectory = Environment.getExternalStorageDirectory().toString()+"/B2CRecharge";
							File myNewFolder = new File(extStorageDirectory+"/DownloadImages");
							myNewFolder.mkdir();
						
							File f= new File(Environment.getExternalStorageDirectory().toString()+"/B2CRecharge/DownloadImages");			
							f.list(new FilenameFilter()
							{
							       public boolean accept(File dir, final String name)
							       {
							             if (name.equals(imgn)){
							        	   filelis.add(Environment.getExternalStorageDirectory().toString()+
							        			   "/B2CRecharge/DownloadImages/"+name);
							            }
							            return false;
							       }
							});
						}
						return filelis;
					}
				});
    			
    			imagewhatsapp.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						String text = gcmMessage.getMessage();
						if(text.contains(",data:"))
    					{
				        	String REGEX = "\\{img:.*?,data:.*?\\}";
				    		Pattern p = Pattern.compile(REGEX);
				    		Matcher m = p.matcher(text); 
				    		int count =0;
				    		// The matcher keeps scanning the original message, since reassigning
				    		// text does not change its input.
				    		while(m.find()){
				    			String pat = m.group();
								String placeholder = "<Image "+count+">";
				    			// replace swaps every copy of the block, so a repeated block takes
				    			// the first copy's number, and the later match finds nothing to
				    			// replace though count still rises.
				    			text = text.replace(pat, "\n"+placeholder+"\n");
								count++;
				    		}
				    		viewDialog.dismiss();
				    		// A message made only of image blocks still has text, its "<Image n>"
				    		// markers, so the toast branch is reached only if the text trims to
				    		// empty.
				    		if(text.trim().length()>0)
        					{
        						
        						Intent waIntent = new Intent(Intent.ACTION_SEND);
        						waIntent.setType("text/plain");
        						waIntent.setPackage("com.whatsapp");
        						waIntent.putExtra(Intent.EXTRA_TEXT, text);
        						activity.startActivity(Intent.createChooser(waIntent, "Send Message"));
        					}
        					else
        					{
        						viewDialog.dismiss();
        						Toast.makeText(activity, "There is no any text to Share.", Toast.LENGTH_SHORT).show();
        					}
    					}
    					else if(text.trim().length()>0)
    					{
    						viewDialog.dismiss();
    						Intent waIntent = new Intent(Intent.ACTION_SEND);
    						waIntent.setType("text/plain");
    						waIntent.setPackage("com.whatsapp");
    						waIntent.putExtra(Intent.EXTRA_TEXT, text);
    						activity.startActivity(Intent.createChooser(waIntent, "Send Message"));
    					}
    					else
    					{
    						viewDialog.dismiss();
    						Toast.makeText(activity, "There is no any text to Share.", Toast.LENGTH_SHORT).show();
    					}
					}
				});
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        return vi;
    }
   
    /**
     * Shared between the UI thread and the download thread: showProgress sets them, downloadFile
     * and showError use them.
     */
    ProgressBar pb;
	Dialog dialog;
	int downloadedSize = 0;
	int totalSize = 0;
	TextView cur_val;
	
	/**
	 * Must run on the UI thread before downloadFile starts, since the download reads pb, cur_val
	 * and dialog.
	 */
	protected void showProgress(String imgpathurl, String imgn) {
		
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so the dialog stays until downloadFile or showError dismisses it.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.setTitle("Download Progress");
 
		TextView text = dialog.findViewById(R.id.tv1);
		text.setText("Downloading file... " + imgn);
		cur_val = dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();
        
		pb = dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		pb.setProgressDrawable(activity.getResources()
				.getDrawable(R.drawable.green_progress));
	}
	
	/**
	 * Writes into the download folder under the given name; on any failure it reports an error and
	 * removes the partial file.
	 */
	private void downloadFile(String imgpathurl, String imgn) {
		File file=null;
		try {
			// Reset for each download, since the fields outlive a single call.
			downloadedSize=0;
			totalSize=0;
			URL url = new URL(imgpathurl);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(false);

			// connect
			urlConnection.connect();
		    
			// set the path where we want to save the file
			File SDCardRoot = new File(Environment.getExternalStorageDirectory().toString()+"/B2CRecharge/DownloadImages");
			
			// create a new file, to save the downloaded file
			File target = new File(SDCardRoot, imgn);
			// The canonical path must lie inside the folder, so a name with ".." or a separator
			// that leaves it is refused; file stays null, so the catch deletes nothing.
			if (!target.getCanonicalPath().startsWith(SDCardRoot.getCanonicalPath() + File.separator)) {
				throw new IOException("Invalid file name: " + imgn);
			}
			file = target;

			FileOutputStream fileOutput = new FileOutputStream(file);

			// Stream used for reading the data from the internet
			InputStream inputStream = urlConnection.getInputStream();

			// this is the total size of the file which we are downloading
			totalSize = urlConnection.getContentLength();

			 ((Activity) activity).runOnUiThread(new Runnable() {
			public void run() {
			pb.setMax(totalSize);
			}
            });

			// create a buffer...
			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			// read returns -1 at end of stream, which stops the loop.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				// update the progressbar //
				 ((Activity) activity).runOnUiThread(new Runnable() {
				public void run() {
				pb.setProgress(downloadedSize);
				// Percentage of bytes so far, e.g. 51200 of 204800 gives 25; the posted task reads
				// the field when it runs, so it may show a later count.
				float per = ((float)downloadedSize/totalSize) * 100;
				cur_val.setText("Downloaded " + downloadedSize + "KB / "
						+ totalSize + "KB (" + (int)per + "%)" );
				}
                });
			}
			// close the output stream when complete //
			fileOutput.close();
			inputStream.close();
			urlConnection.disconnect();
			 dialog.dismiss();
			
			 ( (Activity) activity).runOnUiThread(new Runnable() {
			        public void run() {
					// Only mode "M" refreshes the list, which rebinds the row so getView finds the
					// new file and shows it in full.
					if(adaptview.equalsIgnoreCase("M"))
					{
			        GCMmessageActivity.adaptermsg.notifyDataSetChanged();
					}
				}
			 });
		} catch (final MalformedURLException e) {
			showError("Error : " + e);
			// file is set only after the path check, so only a file this call may have created is
			// deleted.
			if(file != null && file.exists())
			{
				file.delete();
			}
			e.printStackTrace();
		} catch (final IOException e) {
			showError("Error : " + e);
			if(file != null && file.exists())
			{
				file.delete();
			}
			e.printStackTrace();
		} catch (final Exception e) {
			// Any other exception, such as a runtime failure, is reported with a connection hint.
			showError("Error : Please check your internet connection "
					+ e);
			if(file != null && file.exists())
			{
				file.delete();
			}
			e.printStackTrace();
		}
	}

	void showError(final String err) {
		( (Activity) activity).runOnUiThread(new Runnable() {
			public void run() {
				// Dismisses the progress dialog on the UI thread before showing the error toast.
				dialog.dismiss();
				Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
			}
		});
	}
}
