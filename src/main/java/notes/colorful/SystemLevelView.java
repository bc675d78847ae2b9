/*
 * Shows a note in a floating window drawn over other apps, owned by a started service. onCreate
 * inflates the layout, caches its views, wires the close button and dragging, and adds the view to
 * the WindowManager. onStartCommand then fills those cached views from the intent extras and picks
 * colours from the note's colour. The edit button hands the stored values to MainActivity and
 * stops the service, and onDestroy removes the window again.
 */
package notes.colorful;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;

/**
 * Runs only as a started service: the overlay lives between onCreate and onDestroy, and each start
 * command refills it.
 */
public class SystemLevelView extends Service  {
    private WindowManager windowManager;
    private FloatingActionButton chatHead;
    private View myView;
    private FloatingActionButton buttonClose;
    private RelativeLayout layout_system;
    private TextView title,note,date;
    private FloatingActionButton buttonEdit;
    /**
     * Each field holds the last value read from a start command, so the edit click listener
     * forwards whatever is currently displayed.
     */
    String IDFromBack = "";
    String SecureFromBack = "";
    String NamefromBack = "";
    String DescfromBack = "";
    String PlacefromBack = "";
    String KolorfromBack = "";
    String Datefromback = "";
    String ImageFromBack = "";
    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind; the service is only started and stopped.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This relies on onCreate having already built the overlay views. Each start command fills
        // the same overlay again. A sticky restart brings a null intent and leaves it unfilled.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            NamefromBack = extras.getString("NameRead");
            Log.e("OnStartCommandService", "HeyComesUp");
            DescfromBack = extras.getString("DescRead");
            KolorfromBack = extras.getString("kolorintentRead");
            // The id and secure fields are overwritten only when their extras are present, so a
            // later command without them keeps the earlier values.
            if(extras.getString("id") != null)   IDFromBack = extras.getString("id");
            // The colour extra must be present; an empty value becomes the light grey default
            // #F5F5F5.
            if(KolorfromBack.equals("")) KolorfromBack = "#F5F5F5";
            if (extras.getString("secure") != null) {
                SecureFromBack = extras.getString("secure");
            }
            PlacefromBack = extras.getString("placeRead");
            ImageFromBack = extras.getString("imgpath");
            Datefromback = extras.getString("dateRead");
            // On the light default, the buttons turn dark #303030 and the text black. Any other
            // colour is used for the buttons, with a darker pressed shade from
            // Config.getDarkerColor, and the text turns white. The value must be something
            // Color.parseColor accepts, such as "#RRGGBB".
            if (KolorfromBack.equals("#F5F5F5")) {
                buttonClose.setColorRipple(getResources().getColor(R.color.ripple_material_dark));
                buttonClose.setColorNormal(Color.parseColor("#303030"));
                buttonClose.setColorPressed(Color.parseColor(Config.getDarkerColor("#303030")));
                buttonEdit.setColorRipple(getResources().getColor(R.color.ripple_material_dark));
                buttonEdit.setColorNormal(Color.parseColor("#303030"));
                buttonEdit.setColorPressed(Color.parseColor(Config.getDarkerColor("#303030")));
                title.setTextColor(Color.parseColor("#000000"));
                date.setTextColor(Color.parseColor("#000000"));
                note.setTextColor(Color.parseColor("#000000"));
            }
            else {
                buttonClose.setColorRipple(getResources().getColor(R.color.ripple_material_dark));
                buttonClose.setColorNormal(Color.parseColor(KolorfromBack));
                buttonClose.setColorPressed(Color.parseColor(Config.getDarkerColor(KolorfromBack)));
                buttonEdit.setColorRipple(getResources().getColor(R.color.ripple_material_dark));
                buttonEdit.setColorNormal(Color.parseColor(KolorfromBack));
                buttonEdit.setColorPressed(Color.parseColor(Config.getDarkerColor(KolorfromBack)));
                title.setTextColor(Color.parseColor("#FFFFFF"));
                date.setTextColor(Color.parseColor("#FFFFFF"));
                note.setTextColor(Color.parseColor("#FFFFFF"));
            }
            title.setText(NamefromBack);
            // GONE rather than INVISIBLE, so an empty title takes no space in the layout.
            title.setVisibility(NamefromBack.equals("") ? View.GONE : View.VISIBLE);
            // Datefromback must start with two digits and contain a comma. When its day, month and
            // year are today's, the text after the first comma follows "Today". For example,
            // today's "12-..., 10:30" shows "Today 10:30".
            if ((Config.getDate() - Integer.parseInt(Datefromback.substring(0, 2))) == 0 && Datefromback.startsWith(Config.getNow().substring(0, 10))) {
                date.setText("Today" + Datefromback.split(",")[1]);
            } else date.setText(Datefromback);
            note.setText(DescfromBack);
            // The same colour string fills the background, so the buttons and the background
            // match.
            layout_system.setBackgroundColor(Color.parseColor(KolorfromBack));
            // The listener is replaced on every command. It reads the fields at click time, so it
            // sends the latest note.
            buttonEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startMainActivity(IDFromBack,NamefromBack,DescfromBack,KolorfromBack,PlacefromBack,Datefromback,SecureFromBack,ImageFromBack);
                }
            });
        }
        return(super.onStartCommand(intent,flags,startId));
    }

    @Override
    public void onCreate()
    {
        Log.e("OnCreate", "HeyComesUp");
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        chatHead = new FloatingActionButton(this);
        chatHead.setImageResource(R.drawable.ic_add);
        // TYPE_PHONE places the window above other apps. FLAG_NOT_FOCUSABLE lets key input pass to
        // the window behind. params is final because the drag listener changes its x and y.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With TOP|LEFT gravity, x and y are offsets from the screen's top-left corner, so the
        // window starts at (10, 100).
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 10;
        params.y = 100;
        LayoutInflater inflater =  (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // No parent is given because the WindowManager, not a view group, hosts this view.
        myView =  inflater.inflate(R.layout.prompts_system, null);
        title = (TextView) myView.findViewById(R.id.tvTitleSystem);
        layout_system = (RelativeLayout)myView.findViewById(R.id.layout_root_system);
        note = (TextView)myView.findViewById(R.id.tvSystemlevel);
        date = (TextView)myView.findViewById(R.id.dateSystem);
        buttonClose = (FloatingActionButton)myView.findViewById(R.id.fabCloseSystemlevel);
        buttonEdit = (FloatingActionButton)myView.findViewById(R.id.fabSystemlevelEdit);
        buttonClose.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                killItself();
            }
        });
        // Lets the overlay be dragged around the screen
        myView.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch(motionEvent.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        // The touch-down records the window position and the raw screen touch
                        // point, and each move adds the finger's displacement. For example, a
                        // window at (10,100) touched at (200,300) and moved to (250,280) goes to
                        // (60,80). Raw coordinates are needed because the view itself moves under
                        // the finger.
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = motionEvent.getRawX();
                        initialTouchY = motionEvent.getRawY();
                        // Consuming the touch-down is what lets this listener receive the
                        // following move events.
                        return true;
                    case MotionEvent.ACTION_UP:
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        params.x = initialX + (int) (motionEvent.getRawX() - initialTouchX);
                        params.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);
                        windowManager.updateViewLayout(myView, params);
                        return true;
                }
                // Other actions, such as a cancel, are left unconsumed.
                return false;
            }

        });
        // The view is added last, after every view reference and listener is in place.
        windowManager.addView(myView,params);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Every stop path, whether the close or the edit button, ends here, so the window is
        // removed only once.
        if(myView!=null)windowManager.removeView(myView);
    }
    public SystemLevelView(){ }

    public void killItself()
    {
        // stopSelf leads to onDestroy, which takes the overlay off the screen.
        stopSelf();
    }


    /**
     * The keys written here ("Name", "Desc", "Date"...) differ from the "...Read" keys read in
     * onStartCommand. FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service
     * context. The service then stops, which closes the overlay.
     */
    public void startMainActivity(String id,String name,String desc,String kolorintent,String place,String date, String secure,String imgpath) {
        Intent intentmain = new Intent(this, MainActivity.class);
        intentmain.putExtra("id",id);
        intentmain.putExtra("Name", name);
        intentmain.putExtra("Desc", desc);
        intentmain.putExtra("kolorintent", kolorintent);
        intentmain.putExtra("place", place);
        intentmain.putExtra("Date", date);
        intentmain.putExtra("secure", secure);
        intentmain.putExtra("imgpath", imgpath);
        intentmain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentmain);
        stopSelf();
    }

}
