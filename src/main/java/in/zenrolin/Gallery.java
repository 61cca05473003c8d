/*
 * Lets the player spend points saved in the "gal" preferences to unlock two reward pictures. A
 * first tap on a locked thumbnail asks to pay 10000 or 90000 points. A tap once unlocked shows the
 * full picture in g_view, and a touch-down elsewhere on the screen blanks it again. The gal_dataN
 * keys hold the lock state (0 locked, 1 unlocked), "score" holds the balance, and view_flagN
 * records that a picture has been shown. onCreate and onTouchEvent build the price and balance
 * labels the same way.
 */
package in.zenrolin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

//ギャラリー。
public class Gallery extends Activity {
	ImageButton g_button1;
    ImageButton g_button2;
    ImageButton g_button3;
    ImageButton g_button4;
    ImageView g_view;

    TextView imageText1,imageText2,imageText3,imageText4,T01,T03;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gallery);

        // A missing key reads as 0, so on first run both pictures are locked and the balance is
        // zero.
        SharedPreferences gal = getSharedPreferences("gal",MODE_PRIVATE);
		int         gal_data1 =gal.getInt("gal_data1",0);
        int         gal_data2 =gal.getInt("gal_data2",0);
        int         gal_data3 =gal.getInt("gal_data3",0);
        int         gal_data4 =gal.getInt("gal_data4",0);
        int         t_pt = gal.getInt("score", 0);
        int         view_flag =gal.getInt("view_flag", 0);

        imageText1 = findViewById(R.id.imageText1);
        imageText2 = findViewById(R.id.imageText2);

        // The label shows the price while locked and the unlocked text once the value is 1; any
        // other value leaves the layout's own text.
        switch (gal_data1) {
        case 0: imageText1.setText("10000PT");
                break;
        case 1: imageText1.setText("開放済み");
        }
        switch (gal_data2) {
        case 0: imageText2.setText("90000PT");
                break;
        case 1: imageText2.setText("開放済み");
        }

        T03 = findViewById(R.id.T03);
        T03.setText(t_pt+"PT");

        T01 = findViewById(R.id.T01);
        T01.setText("ゲーム中に貯めたポイントで\nご褒美画像が見れるよ～");

        Bitmap g_image1 =
        	BitmapFactory.decodeResource(getResources(), R.drawable.s_gallery1);
        g_button1 = findViewById(R.id.imageButton1);
        // The thumbnail is replaced only when unlocked; a locked button keeps the layout's default
        // image.
        if(gal_data1 == 1)  g_button1.setImageBitmap(g_image1);

         g_button1.setOnClickListener(new View.OnClickListener() {
 	     public void onClick(View view) {
 	     // The lock state is read again at click time rather than taken from onCreate, so a
 	     // purchase made earlier in this session is seen.
 	     SharedPreferences gal = getSharedPreferences("gal",MODE_PRIVATE);
		int         gal_data1 =gal.getInt("gal_data1",0);

		if(gal_data1 == 0)    { //開放予定

		            AlertDialog.Builder builder = new AlertDialog.Builder(Gallery.this);
		            builder.setMessage("閲覧するには、10000PT必要です。ポイントを払いますか?")
		                   .setCancelable(false)
		                   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		                       public void onClick(DialogInterface dialog, int id) {

		                    	         SharedPreferences gal = getSharedPreferences("gal",MODE_PRIVATE);
		                    	         // The balance is read again when Yes is pressed. For
		                    	         // example, 12500 becomes 2500 and the picture opens,
		                    	         // while 9999 closes the dialog and shows the
		                    	         // not-enough-points toast.
		                    	         int   t_pt = gal.getInt("score", 0);
		                   if(t_pt >= 10000){
		                    	   t_pt =t_pt-10000;
   		            SharedPreferences.Editor edit =gal.edit();
                     Bitmap g_view1 =
                        BitmapFactory.decodeResource(getResources(), R.drawable.gallery1);
                        g_view = findViewById(R.id.g_view);
           	         g_view.setImageBitmap(g_view1);

           	      // The new balance, the unlock flag and the shown flag go in one synchronous
           	      // commit, so they are stored together.
           	      edit.putInt("score", t_pt);
           	      edit.putInt("gal_data1", 1);
                edit.putInt("view_flag1", 1);
                edit.commit();
                Bitmap g_image1 =
                BitmapFactory.decodeResource(getResources(), R.drawable.s_gallery1);
                // The thumbnail changes at once, but the price label stays until the next handled
                // touch-down or a new onCreate.
                g_button1 = findViewById(R.id.imageButton1);
                g_button1.setImageBitmap(g_image1);

           	        }
                    	         else {
                    	        	 dialog.cancel();
                    	        	 Toast.makeText(Gallery.this, "ポイントが足りません" ,Toast.LENGTH_LONG).show();
                    	         }
                  }
              })
       .setNegativeButton("No", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
           }
       });

            builder.create();
             builder.show();

		  }  else if(    gal_data1 == 1  ){       //開放済み

        	            // The picture is already paid for, so no points are taken. gal_data1 is
        	            // written again with the value it already has, and view_flag1 is set so a
        	            // later touch will blank the viewer.
        	            SharedPreferences.Editor edit =gal.edit();
           		           Bitmap g_view1 =
           		           BitmapFactory.decodeResource(getResources(), R.drawable.gallery1);
                                     g_view = findViewById(R.id.g_view);
                      	         g_view.setImageBitmap(g_view1);
                      	     edit.putInt("gal_data1", 1);
                             edit.putInt("view_flag1", 1);
                             edit.commit();
                                  }

              }
        });


         Bitmap g_image2 =
         	BitmapFactory.decodeResource(getResources(), R.drawable.s_gallery2);
         g_button2 = findViewById(R.id.imageButton2);
         // The second picture follows the same flow as the first, with a price of 90000 and the
         // keys gal_data2 and view_flag2.
         if(gal_data2 == 1)  g_button2.setImageBitmap(g_image2);

          g_button2.setOnClickListener(new View.OnClickListener() {
  	     public void onClick(View view) {
  	    	  SharedPreferences gal = getSharedPreferences("gal",MODE_PRIVATE);
   		int         gal_data2 =gal.getInt("gal_data2",0);

   		if(gal_data2 == 0)    { //開放予定
   		            AlertDialog.Builder builder = new AlertDialog.Builder(Gallery.this);
   		            builder.setMessage("閲覧するには、90000PT必要です。ポイントを払いますか?")
   		                   .setCancelable(false)
   		                   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
   		                       public void onClick(DialogInterface dialog, int id) {
   		                    	         SharedPreferences gal = getSharedPreferences("gal",MODE_PRIVATE);
   		                    	int         t_pt = gal.getInt("score", 0);
   		                   // Example: a balance of 95000 drops to 5000 on purchase, and 89999
   		                   // gives the toast.
   		                   if(t_pt >= 90000){
   		                    	   SharedPreferences.Editor edit =gal.edit();
   		                    		t_pt =t_pt-90000;

                        Bitmap g_view2 =
                        BitmapFactory.decodeResource(getResources(), R.drawable.gallery2);
                        g_view = findViewById(R.id.g_view);
         	            g_view.setImageBitmap(g_view2);
         	        	edit.putInt("score", t_pt);
         	        	edit.putInt("gal_data2", 1);
                        edit.putInt("view_flag2", 1);
                        edit.commit();
                        Bitmap g_image2 =
                        BitmapFactory.decodeResource(getResources(), R.drawable.s_gallery2);
                        g_button2 = findViewById(R.id.imageButton2);
                        g_button2.setImageBitmap(g_image2);
   		                               }
                     	         else { dialog.cancel();
                     	     Toast.makeText(Gallery.this, "ポイントが足りません" ,Toast.LENGTH_LONG).show();
                                     }
                   }
                })
  		                   .setNegativeButton("No", new DialogInterface.OnClickListener() {
  		                       public void onClick(DialogInterface dialog, int id) {
  		                                dialog.cancel();
  		                       }
  		                   });
  		            builder.create();
  		                     builder.show();

   		                                              }  	else if(    gal_data2 == 1  ){  //開放済み

   		                              // Paying again is not needed. This only redisplays the
   		                              // picture and sets view_flag2.
   		                              SharedPreferences.Editor edit =gal.edit();
                   		                           Bitmap g_view2 =
                   		                           BitmapFactory.decodeResource(getResources(), R.drawable.gallery2);
                                              g_view = findViewById(R.id.g_view);
                                              g_view.setImageBitmap(g_view2);
                                              edit.putInt("gal_data2", 1);
                                              edit.putInt("view_flag2", 1);
                                              edit.commit();
                                                                        }

                                                                        }

                            });

           }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
 	   // Activity.onTouchEvent runs only for touches that no view consumed, so taps on the image
 	   // buttons do not reach this method.
 	   switch(event.getAction()){
     case MotionEvent.ACTION_DOWN:
   	    SharedPreferences gal = getSharedPreferences("gal",MODE_PRIVATE);
    	int view_flag1 =gal.getInt("view_flag1", 0);
        int view_flag2 =gal.getInt("view_flag2", 0);
        int view_flag3 =gal.getInt("view_flag3", 0);
        int view_flag4 =gal.getInt("view_flag4", 0);

         // Once either view flag has been set, every later touch-down puts the black image in the
         // viewer and rebuilds the labels.
         if(view_flag1 == 1 || view_flag2 == 1 ||  view_flag3 == 1 || view_flag4 == 1){
          g_view = findViewById(R.id.g_view);
      Bitmap black = BitmapFactory.decodeResource(getResources(), R.drawable.black);
    	               g_view.setImageBitmap(black);
   SharedPreferences.Editor edit =gal.edit();
 	 // Only the view_flag key is cleared; view_flag1 to view_flag4 keep their values.
 	 edit.putInt("view_flag", 0);
     edit.commit();


     int         gal_data1 =gal.getInt("gal_data1",0);
     int         gal_data2 =gal.getInt("gal_data2",0);
     int         gal_data3 =gal.getInt("gal_data3",0);
     int         gal_data4 =gal.getInt("gal_data4",0);
     int         t_pt = gal.getInt("score", 0);
     int         view_flag =gal.getInt("view_flag", 0);

     imageText1 = findViewById(R.id.imageText1);
     imageText2 = findViewById(R.id.imageText2);

     // The labels are rebuilt as in onCreate, so a price label changes to the unlocked text after
     // a purchase.
     switch (gal_data1) {
     case 0: imageText1.setText("10000PT");
             break;
     case 1: imageText1.setText("開放済み");
     }
     switch (gal_data2) {
     case 0: imageText2.setText("90000PT");
             break;
     case 1: imageText2.setText("開放済み");
     }


     T03 = findViewById(R.id.T03);
     T03.setText(t_pt+"PT");
     T01 = findViewById(R.id.T01);
     T01.setText("ゲーム中に貯めたポイントで\nご褒美画像が見れるよ～");
         }

     break;
   }
      // Returning true consumes every touch event that reaches the activity.
      return true;
}

	public void init() {
	}

}
