/*
 * Shows bundled image assets as a grid of square thumbnails; tapping one opens a detail screen at
 * that index, and a long press offers "set as wallpaper" and "share" context actions. PhotoAdapter
 * takes thumbnail file names from one string array resource, while getPhotoPath takes full-image
 * names from a second array, matched by position. Setting a wallpaper needs write-storage
 * permission, so the chosen position is kept in a field until the permission result arrives. On
 * most platform levels the asset is then copied into a public Pictures subfolder, found or
 * registered in MediaStore, and handed to a "set as" chooser, with WallpaperManager.setStream as a
 * fallback. A receiver registered in onCreate and removed in onDestroy shows a success toast for
 * direct wallpaper sets.
 */
package com.mivorio.dev771023.app943762;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery196804 extends MivorioActivity implements ItemClickListener {
	/**
	 * Fixed when the class loads: sharing is always on, and wallpaper is on unless FeatureFlags
	 * reports it disabled. The view holder reads both flags to build its menu, and
	 * onContextItemSelected and setAsWallpaper read them again before acting.
	 */
	private static final boolean shareEnabled;
	private static final boolean wallpaperEnabled;

	static {
		shareEnabled = true;
		wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	}

	/**
	 * One helper is shared by every instance of this activity; here it is used only by
	 * isParentReachable.
	 */
	private static MivorioActivity.SharedHelper navigationHelper = new MivorioActivity.SharedHelper();

	/**
	 * Adapter with one item per entry of the thumbnail index array; each bind turns an entry into
	 * an asset path and asks the shared ImageLoader for a drawable.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		/**
		 * Resource id of the thumbnail name array; each name is appended to the asset folder
		 * prefix in onBindViewHolder.
		 */
		int photoIndexFilesId = R.array.Gallery196804_photo_index_files;

		private ImageLoader imageLoader = null;

		/**
		 * Side length in pixels of every square thumbnail, computed once in the activity's
		 * onCreate.
		 */
		private int thumbSize;

		private ItemClickListener itemClickListener;
		Resources resources;
		String [] photoFiles;

		public PhotoAdapter(Context context, int itemSize, ItemClickListener clickListener) {
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = ImageLoader.getInstance(context);
			this.resources = context.getResources();
			// The array is read once here, and getItemCount returns its length, so positions
			// handed to onBindViewHolder index straight into it.
			this.photoFiles = this.resources.getStringArray(photoIndexFilesId);
			this.thumbSize = itemSize;
			this.itemClickListener = clickListener;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);

			// Every holder gets the same size and the same click listener, which is the activity
			// itself.
			return new PhotoViewHolder(itemView, thumbSize, itemClickListener);
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener clickListener;
			public PhotoViewHolder(View v, int itemSize, ItemClickListener clickHandler){
				super(v);
				this.clickListener = clickHandler;
				itemView.setOnClickListener(this);
				// Because shareEnabled is the constant true, this condition always holds and every
				// item gets a context menu.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView)v.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Replaces the thumbnail's layout params so that width and height are both
					// itemSize, which keeps grid cells square.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
				}
			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					int position = this.getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// Each menu item's id carries the adapter position and its group id carries the
				// action (1 wallpaper, 3 share); onContextItemSelected decodes both fields.
				int position = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
			if (holder != null) {
				if (holder.thumbnail != null) {
					String assetFile = "Gallery196804/gallery_943762_771023_196804/" + this.photoFiles[position];
					ImageLoadTask task = new ImageLoadTask(holder.thumbnail, assetFile);
					// The tag records which asset this view is waiting for; it is cleared below
					// only when the loader returns a drawable immediately.
					holder.thumbnail.setTag(assetFile);
					BitmapDrawable thumb = imageLoader.loadDrawable(assetFile, task);
					if (thumb != null) {
						// A non-null result is shown at once. On null the tag stays set and the
						// view is left to the task passed in.
						holder.thumbnail.setImageDrawable(thumb);
						holder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final int getItemCount() {
			return this.photoFiles.length;
		}
	}

	PhotoAdapter adapter;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * White acts as an "unset" marker: onCreate replaces it with the theme's colour only while it
	 * still equals Color.WHITE.
	 */
	int themeColor = Color.WHITE;
	private int lastIndex = -1;
	
	/**
	 * Set just before each direct WallpaperManager.setStream call and reset on failure, so the
	 * receiver toasts only for wallpaper changes made from this screen.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	// 0 = list, 1 = grid
	private int layoutMode = 1;

	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The flag is cleared after the first toast, so repeated broadcasts do not show the
			// message twice.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered for the whole activity lifetime; the matching unregisterReceiver call is in
		// onDestroy.
		registerReceiver(wallpaperReceiver, intentFilter);

		if (themeColor == Color.WHITE) {
			themeColor = ActivityHelper.getThemeColor(this);
		}

		setToolbarTitle(R.string.Gallery196804_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Portrait 1080x1920 gives min(360, 640) = 360 and 3 columns, since 3*360 = 1080
			// leaves no remainder. Width 1000 gives 333 and 1000/333 = 3, but 999 < 1000, so it
			// becomes 4 columns of 250. Landscape 1920x1080 gives 360 and 5 columns, 1800 < 1920,
			// so it becomes 6 columns of 320.
			int itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			int spanCount = display.getWidth() / itemSize;
			if (spanCount * itemSize < display.getWidth()) {
				spanCount++;
			}
			// The size is recomputed from the final column count so the columns fill the display
			// width, apart from integer-division rounding.
			itemSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			// Layout Managers:
			switch (layoutMode) {
				// layoutMode starts at 1 and is never changed here, so the grid branch with
				// spanCount columns is the one taken.
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				case 0:
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			// Adapter:
			adapter = new PhotoAdapter(this, itemSize, this);
			// Spacing is added only in grid mode, where the decoration separates columns as well
			// as rows.
			if (layoutMode == 1) {
				// Decoration (Spacing):
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}
			recyclerView.setAdapter(adapter);
		}

		findViewById(R.id.contentAdLayout);
		// Ads are requested here on creation and again from onDelayedAdLoad.
		AdLoader.load();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void setContentView() {
		// The base class calls this hook to inflate the layout that holds the recycler.
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final void onItemClick(int position) {
		// The detail activity is looked up by name at run time; if that class cannot be loaded,
		// the exception is swallowed and the tap does nothing.
		final String className = "com.mivorio.dev771023.app943762" + ".Gallery196804_Content";
		try {
			Class<?> activityClass = Class.forName(className);
			final Intent intent = new Intent(this, activityClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen receives the tapped position under "index_position". CLEAR_TOP
			// removes activities above an existing instance of the target in the task.
			intent.putExtra("index_position", position);
			Navigator.start(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}


	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery196804_activity_title);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Parent navigation is offered only when the shared helper reports the "material" theme.
		return navigationHelper.hasTheme(this, "material");
	}

 	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		findViewById(R.id.contentAdLayout);
		AdLoader.load();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override   
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Holds the request code handed to requestPermissions; the rationale dialog's listener reads
	 * it later, after onContextItemSelected has returned.
	 */
	int pendingRequestCode;

	/**
	 * The value 2 is matched in onRequestPermissionsResult, where a grant leads to setAsWallpaper.
	 */
	private static final int PERMISSION_RESPONSE_TEMP_FILE_SHARE = 2;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position stored in onCreateContextMenu; NO_POSITION means the
		// holder had no position, so the item is left to the superclass.
		int position = item.getItemId();
		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		} 

		switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					pendingRequestCode = PERMISSION_RESPONSE_TEMP_FILE_SHARE;
					// The position is kept in a field because the permission result arrives in a
					// later callback that carries only the request code.
					selectedPosition = position;
					// Without permission, the method either shows a rationale dialog or requests
					// permission directly, then returns true. The wallpaper is set later, from
					// onRequestPermissionsResult, and only if the permission is granted.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// Show an explanation to the user *asynchronously* -- don't block
							// this thread waiting for the user's response! After the user
							// sees the explanation, try again to request the permission.
							String request = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int buttonId) {
									// Only OK leads to a permission request; Cancel closes the
									// dialog and the wallpaper is never set.
									if (buttonId == DialogInterface.BUTTON_POSITIVE) {
										// Android will call onRequestPermissionsResult after this
										ActivityCompat.requestPermissions(Gallery196804.this,
												new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
												pendingRequestCode);
									}
								}
							};
							new AlertDialog.Builder(this)
									.setMessage(request)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener)
									.create().show();

						} else {

				            // No explanation needed, we can request the permission.

				            ActivityCompat.requestPermissions(this,
				                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				                    pendingRequestCode);
				        }
						return true;
					}
					// Permission is already held, so the wallpaper is set right away.
					setAsWallpaper(selectedPosition);
				}
				break;
				case 2:
					// Group 2 is consumed without any action.
					break;
			case 3:
				Intent chooser = null;
				if (shareEnabled) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/jpeg");

					String path = getPhotoPath(position);
					// An empty path means the full-image array has an empty entry there, so no
					// chooser is built.
					if (path != "") {
						// The stream is a content URI whose path is the asset path, so the
						// receiving app opens it through the provider named by that authority
						// rather than through a copied file.
						intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev771023.app943762.provider.FileAssetProvider/" + path));
						chooser = Intent.createChooser(intent, getString(R.string.share_using));
					}
				}
				// chooser is still null when sharing is off or the path was empty, and then
				// nothing is launched.
				if (chooser != null) {
					startActivity(chooser);
				}
				break;
			default:
				return super.onContextItemSelected(item);
		}
		// Groups 1, 2 and 3 all end here and report the item as handled.
		return true;
	}

	private int selectedPosition;

	/**
	 * Copies the asset into the public Pictures subfolder under a name that does not collide with
	 * existing files, asks the media scanner to index it, and returns its file URI, or null when
	 * the copy fails (a partial copy is deleted).
	 */
	private Uri copyAssetToPictures(int position, boolean useWallpaperFolder) {
		String path = getPhotoPath(position);
		if (path != "") {
			Uri uri = Uri.parse(path);
			if (uri != null) {
				File dest = null;
				Uri outUri = null;
				String requestedFileName = uri.getLastPathSegment();
				// The extension includes the dot, taken from the last dot in the file name:
				// "rose.png" becomes ".png".
				String extension = requestedFileName.substring(requestedFileName.lastIndexOf("."));
				File picturesDir;
				String fileUri = null;
				// In wallpaper mode the base name becomes "wallpaper" and the extension is kept
				// ("rose.png" becomes "wallpaper.png"); otherwise the asset's own name is used.
				if (useWallpaperFolder) {
					if (requestedFileName == null || "".equals(requestedFileName)) {
						requestedFileName = "wallpaper";
						extension = ".jpg";
					} else {
						extension = requestedFileName.substring(requestedFileName.lastIndexOf("."));
						requestedFileName = "wallpaper";
					}
				} else {
					if (requestedFileName == null || "".equals(requestedFileName)) {
						requestedFileName = "image";
						extension = ".jpg";
					}
				}
				// Both branches point at the same subfolder of the shared Pictures directory; the
				// dedicated API is used from level 8, and older levels build the path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Islamic Calligraphy");
				} else {
					picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Islamic Calligraphy");
				}
				if (!picturesDir.exists()) {
					// Missing parent directories are created as well.
					picturesDir.mkdirs();
				}
				String picturesPath = picturesDir.getAbsolutePath();

				if (picturesPath != null) {
					fileUri = uniqueFileUri(picturesPath, requestedFileName, extension);
				}

				if (fileUri != null) {
					outUri = Uri.parse(fileUri);
					if (outUri != null) {
						dest = new File(outUri.getPath());
					}
				}
				if (dest != null) {
					try {
						copyAssetToFile(getResources().getAssets().openFd(path), dest);
						Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri);
						// Asks the media scanner to index the new file; setAsWallpaper then looks
						// the file up in MediaStore by this path.
						sendBroadcast(mediaScannerIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// A partly written file is removed and null is returned, so the caller
						// shows its failure toast.
						dest.delete();
						return null;
					}
				}
				return outUri;
			}
		}
		return null;
	}

	/**
	 * Appends a counter before the extension until the name is free: if wallpaper.jpg and
	 * wallpaper1.jpg exist, the result ends in wallpaper2.jpg. The exists check and the later
	 * write are separate steps.
	 */
	private static String uniqueFileUri(String picturesPath, String requestedFileName, String extension) {
		File uniqueFile;
		String uniqueName = requestedFileName + extension;
		int counter = 0;
		uniqueFile = new File(picturesPath, uniqueName);
		for (; uniqueFile.exists(); uniqueFile = new File(picturesPath, uniqueName)) {
			counter++;
			uniqueName = requestedFileName + counter + extension;
		}
		return "file://" + picturesPath + File.separator + uniqueName;
	}

	private static void copyAssetToFile(AssetFileDescriptor aAssetFileDescriptor, File aOutputFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			// The data is copied in 8 KB chunks, and read returns -1 at the end of the asset.
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(aAssetFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(aOutputFile));
			int len;
			while((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch(IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Closing the output stream also flushes its buffer. A close failure is rethrown, so
			// the caller treats it as a failed copy.
			try {
				if(in != null) {
					in.close();
				}
				if(out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Reads the full-image array, not the thumbnail array the adapter uses; both are indexed by
	 * the same adapter position.
	 */
	private String getPhotoPath(int position) {
		String[] fileList = getResources().getStringArray(R.array.Gallery196804_photo_files);
		// An empty entry yields the empty string, which every caller checks before using the path.
		if (fileList[position] != "") {
			return "Gallery196804/gallery_943762_771023_196804/" + fileList[position];
		}
		return "";
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the wallpaper request code is handled here; other codes go to the superclass.
		switch (requestCode) {
			case PERMISSION_RESPONSE_TEMP_FILE_SHARE:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Uses the position saved in onContextItemSelected before the permission was
					// requested.
					setAsWallpaper(selectedPosition);
				}
				return;
			default:
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void setAsWallpaper(int position) {
		if (wallpaperEnabled) {
			Uri fileUri;
			// Below level 9, unless FallbackHelper forces the chooser, the asset stream is written
			// straight to the wallpaper.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !FallbackHelper.isChooserForced()) {
				String path = getPhotoPath(position);
				if (path != "") {
					try (InputStream is = getResources().getAssets().open(path)) {
						// The flag is raised before setStream so the wallpaper-changed broadcast
						// triggers the success toast; a failure lowers it again.
						wallpaperPending = true;
						WallpaperManager manager = WallpaperManager.getInstance(this);
						manager.setStream(is);
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				if (wallpaperEnabled) {
					Uri fileToSetWallpaper = null;
					String path = getPhotoPath(position);
					if (path != "") {
						// wallpaperEnabled is true on this path, so the copy is named "wallpaper"
						// plus the original extension.
						fileUri = copyAssetToPictures(position, wallpaperEnabled);
						if (fileUri == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}
						File file = new File(fileUri.getPath());
						String filePath = file.getAbsolutePath();
						// Looks for a MediaStore row whose DATA column equals the copied file's
						// path, and reuses its id if there is one.
						Cursor cursor = getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.Media._ID },
								MediaStore.Images.Media.DATA + "=? ",
								new String[] { filePath }, null);
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							// The content URI is the images collection URI with the row id
							// appended, for example id 42 gives .../images/media/42.
							fileToSetWallpaper = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
						} else if (file.exists()) {
							ContentValues value = new ContentValues();
							value.put(MediaStore.Images.Media.DATA, filePath);
							// When no row exists yet, one is inserted for the file so the chooser
							// can be given a content URI.
							fileToSetWallpaper = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
						}
						if (cursor != null) {
							cursor.close();
						}

						if (fileToSetWallpaper != null) {
							// ATTACH_DATA with an image type lists apps that can use the image,
							// such as wallpaper setters; the grant flags let the chosen app open
							// the URI.
							Intent installWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							installWallpaperIntent.setDataAndType(fileToSetWallpaper, "image/*");
							installWallpaperIntent.putExtra("mimeType", "image/*");
							installWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooserIntent = Intent.createChooser(installWallpaperIntent, getString(R.string.set_as_chooser_title));
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try {
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException e) {
								if (FallbackHelper.hasFallback()) {
									FallbackHelper.runFallback(this);
								} else {
									try {
										if (path != "") {
											try (InputStream is = getResources().getAssets().open(path)) {
												wallpaperPending = true;
												WallpaperManager manager = WallpaperManager.getInstance(this);
												manager.setStream(is);
												getActivityTitleForAnalytics();
											} catch (IOException ee) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException ee) {
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
