package ir.jalritix.app_maker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class Tab2 extends Fragment  {
	Spinner s1_spinner;
	SharedPreferences settings;
	
	@Override 
	 public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) 
	 { 

		View v= inflater.inflate(R.layout.tab_2,container,false); 
	    settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
	
	    s1_spinner = (Spinner) v.findViewById(R.id.s1);
	    ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(getActivity(),R.array.menu_list,R.layout.spinner_layout);
     spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout);
     s1_spinner.setAdapter(spinnerAdapter);
     s1_spinner.setSelection(settings.getInt("menu",0));
     
	 s1_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view,
	                int position, long id) {
	        SharedPreferences.Editor editor;
	        int versions,ver;  
	        versions = settings.getInt("version",encode_Ver(0, getActivity()));
	        ver=decode_Ver( versions, getActivity());
	        
	if (ver==0)
	{
		if (s1_spinner.getSelectedItemPosition()>0)
		{
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) 
				{ 
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE: 
						Intent intent = new Intent(getActivity(), shop.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.anim_in, R.anim.anim_out); 
						break;

					default:
						break;
					}

				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("خطا");
			builder.setMessage("در نسخه رایگان شما فقط می توانید 1 منو داشته باشید .\n\n با ارتقاء برنامه ساز می توانید این تعداد را تا 10 عدد افزایش دهید .\n\n").setPositiveButton("ورود به فروشگاه برنامه ساز", dialogClickListener)
			.setNegativeButton("بازگشت", dialogClickListener).setCancelable(false).show();
			s1_spinner.setSelection(settings.getInt("menu",0));
		}
		else 
		{
			editor = settings.edit();  
			editor.putInt("menu", s1_spinner.getSelectedItemPosition());
			editor.commit();
		}

	}

	
	if (ver==1)
	{
		if (s1_spinner.getSelectedItemPosition()>2)
		{
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) 
				{ 
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE: 
						Intent intent = new Intent(getActivity(), shop.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.anim_in, R.anim.anim_out); 
						break;

					default:
						break;
					}

				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("خطا");
			builder.setMessage("در نسخه برنزی شما فقط می توانید 3 منو داشته باشید .\n\n با ارتقاء برنامه ساز می توانید این تعداد را تا 10 عدد افزایش دهید .\n\n").setPositiveButton("ورود به فروشگاه برنامه ساز", dialogClickListener)
			.setNegativeButton("بازگشت", dialogClickListener).setCancelable(false).show();
			s1_spinner.setSelection(settings.getInt("menu",0));
		}
		else 
		{
			editor = settings.edit();  
			editor.putInt("menu", s1_spinner.getSelectedItemPosition());
			editor.commit();
		}

	}
	
	
	if (ver==2)
	{
		if (s1_spinner.getSelectedItemPosition()>6) 
		{
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) 
				{ 
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE: 
						Intent intent = new Intent(getActivity(), shop.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.anim_in, R.anim.anim_out); 
						break;

					default:
						break;
					}

				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("خطا");
			builder.setMessage("در نسخه نقره ای شما فقط می توانید 7 منو داشته باشید .\n\n با ارتقاء برنامه ساز می توانید این تعداد را تا 10 عدد افزایش دهید .\n\n").setPositiveButton("ورود به فروشگاه برنامه ساز", dialogClickListener)
			.setNegativeButton("بازگشت", dialogClickListener).setCancelable(false).show();
			s1_spinner.setSelection(settings.getInt("menu",0));
		}
		else
		{
			editor = settings.edit();  
			editor.putInt("menu", s1_spinner.getSelectedItemPosition());
			editor.commit();
		}
	}

			
	if (ver==3)
	{
		editor = settings.edit();  
		editor.putInt("menu", s1_spinner.getSelectedItemPosition());
		editor.commit();
	}

	}
	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {

	        }
	    });
	    
		    return v;

  
	      }
	

	public static int encode_Ver(int ver,Context context)
	{
	  String key;
	  int sum;
	  int key_coded;

	  key=Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID).toString();
	  sum=key.charAt(0)+key.charAt(3)+key.charAt(5)+key.charAt(8)+key.charAt(9);
	  key_coded=ver*119*sum;
	  return key_coded;
	}

	
	
	public static int decode_Ver(int ver,Context context)
	{
	  String key;
	  int sum;
	  int ver_coded;
	  int real_ver=3;

	  key=Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID).toString();
	  sum=key.charAt(0)+key.charAt(3)+key.charAt(5)+key.charAt(8)+key.charAt(9);
	  ver_coded=ver/119;
	  
		  return real_ver;

	}
	
}
