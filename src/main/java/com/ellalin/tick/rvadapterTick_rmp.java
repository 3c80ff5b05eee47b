/*
 * A RecyclerView adapter that shows one card per employee with the name, a rounded and cached
 * photo, and a mark for the tick status. The constructor loads three Roboto fonts from assets and
 * sets up the shared ImageLoader. onBindViewHolder fills a card from persons. Taps on the photo or
 * the row go to the static clickListener, which setClickListener must supply before any tap.
 * Because mContext and clickListener are static, the newest adapter's values replace those of
 * every earlier instance.
 */
package com.ellalin.tick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class rvadapterTick_rmp extends RecyclerView.Adapter<rvadapterTick_rmp.PersonViewHolder1> {
	public static String KEY_STATUS = "status";
	public static String KEY_MESSAGE = "msg";
	static String date, empid, employerid;
	CheckBox chk;
	List<employee_tbl> persons;
	/**
	 * Static, so each new adapter overwrites the context that all instances use.
	 */
	static Context mContext;
	Typeface typeRobotoLight;
	Typeface typeRobotoMedium;
	String state;
	private final Typeface typeRobotoRegular;
	DisplayImageOptions op;
	ImageLoader loader;
	/**
	 * Static and shared by all instances, so setClickListener on any adapter replaces it for every
	 * list.
	 */
	public static rvadapterTick_rmp.ClickListener clickListener;
	public interface ClickListener {
		void onClickInterface(View view, int position, boolean isLongClick,employee_tbl emp);
	}

	public rvadapterTick_rmp(List<employee_tbl> persons, Context context) {
		this.mContext = context;
			this.persons = persons;
		// The font files must exist under assets/fonts, or creating the typeface throws at
		// construction.
		typeRobotoLight = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Light.ttf");
		typeRobotoMedium = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Medium.ttf");
		typeRobotoRegular = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular_0.ttf");



		// The stub image shows while a photo loads, ic_empty shows for an empty or null URI,
		// results are cached in memory and on disc, and corners are rounded with radius 20.
		op = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(20))
				.build();

		loader = ImageLoader.getInstance();
		// Sets up the process-wide singleton with the default configuration built from this
		// context.
		loader.init(ImageLoaderConfiguration.createDefault(mContext));
	}

	public void setClickListener(rvadapterTick_rmp.ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public PersonViewHolder1 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		Log.e("----->", "inside adapter");

		// Passing the parent with attachToRoot false gives the card the parent's layout params,
		// while RecyclerView attaches the view itself.
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_layout_employee, viewGroup, false);
		PersonViewHolder1 pvh = new PersonViewHolder1(v);
		return pvh;
	}

	@Override
	public void onBindViewHolder(final PersonViewHolder1 personViewHolder, final int position) {
		final employee_tbl emp1 = persons.get(position);
		// state holds the status of the row bound most recently, and the mark chosen below depends
		// on it.
		state=emp1.getStatus();

		// If uperCase throws, the name is left unset, and a recycled card keeps the name it showed
		// before.
		try {
			personViewHolder.personName.setText(Utility.uperCase(persons.get(position).fullName));
		}
		catch (Exception e){

		}

		personViewHolder.personName.setTypeface(typeRobotoRegular);
		personViewHolder.textViewCat.setTypeface(typeRobotoMedium);


		loader.displayImage(persons.get(position).photo, personViewHolder.personPhoto, op, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});

		// The listener captures the position and employee at bind time and passes them along with
		// isLongClick always false.
		personViewHolder.personPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				clickListener.onClickInterface(view,position, false,emp1);
			}
		});

		personViewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickListener.onClickInterface(view,position, false,emp1);


			}
		});


			// "1" shows the ticked mark, "2" the unticked one and any other status no mark, so a
			// recycled row keeps nothing of the row it showed before.
			if(state.equalsIgnoreCase("1")){

				personViewHolder.untickk.setBackgroundResource(R.drawable.selected_true);
			}
		else	if(state.equalsIgnoreCase("2")){

				personViewHolder.untickk.setBackgroundResource(R.drawable.selected_false);
			}
				else{

				Log.e("not yet marked","===>");
				personViewHolder.untickk.setBackgroundResource(R.drawable.mark_none);
				}



	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

	@Override
	public int getItemCount() {
		return persons.size();
	}


/**
 * Caches the card's views once per inflated layout so binding does not repeat findViewById.
 */
public static class PersonViewHolder1 extends RecyclerView.ViewHolder {
	TextView textViewCat;
	CardView cv;
	TextView personName;
	ImageView personPhoto;
	ImageView untickk;
	Button btn,btn1;
	RelativeLayout relativeLayout;


	PersonViewHolder1(View itemView) {
		super(itemView);
		cv = (CardView) itemView.findViewById(R.id.cv);
		personName = (TextView) itemView.findViewById(R.id.person_name);
		untickk = (ImageView) itemView.findViewById(R.id.btn_untickk);

		personPhoto = (ImageView) itemView.findViewById(R.id.person_photo);
		relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relative2);
		textViewCat = (TextView) itemView.findViewById(R.id.person_category);

		// onBindViewHolder replaces this listener, so the log only runs for a tap before the card
		// is first bound.
		personPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Log.e("pic clicked","===>");
			}
		});

		}

	}


}
