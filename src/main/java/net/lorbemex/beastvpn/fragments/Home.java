package net.lorbemex.beastvpn.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import net.lorbemex.beastvpn.LaunchVPN;
import net.lorbemex.beastvpn.R;
import net.lorbemex.beastvpn.VpnProfile;
import net.lorbemex.beastvpn.activities.DisconnectVPN;
import net.lorbemex.beastvpn.core.ConfigParser;
import net.lorbemex.beastvpn.core.ConnectionStatus;
import net.lorbemex.beastvpn.core.Cons;
import net.lorbemex.beastvpn.core.Constants;
import net.lorbemex.beastvpn.core.Global;
import net.lorbemex.beastvpn.core.IOpenVpn;
import net.lorbemex.beastvpn.core.IntentSurface;
import net.lorbemex.beastvpn.core.OnConnectionListener;
import net.lorbemex.beastvpn.core.ProcessManager;
import net.lorbemex.beastvpn.core.ProfileManager;
import net.lorbemex.beastvpn.core.ServiceConnector;
import net.lorbemex.beastvpn.core.VpnStatus;
import net.lorbemex.beastvpn.model.Network;
import net.lorbemex.beastvpn.model.Server;

public class Home extends Fragment implements VpnStatus.StateListener,VpnStatus.ByteCountListener {

    Spinner spin_server,spin_network;
    ArrayAdapter<String> adapter_server,adapter_network;
    Button btn_connect;
    TextView bytes_in,bytes_out,txtmessage,txtversion;
    StringBuilder configData;
    StringBuilder sBuilder;
    private String selectedFile;
    VpnProfile profile;
    private String mLastStatusMessage = "";
    RelativeLayout rootHome;
    OnConnectionListener onConnectionListener;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
      onConnectionListener = (OnConnectionListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home,container,false);

        spin_server = v.findViewById(R.id.spin_server);
        spin_network = v.findViewById(R.id.spin_network);
        btn_connect = v.findViewById(R.id.btn_connect);
        bytes_in = v.findViewById(R.id.bytes_in);
        bytes_out = v.findViewById(R.id.bytes_out);
        txtmessage = v.findViewById(R.id.txtmessage);
        txtversion = v.findViewById(R.id.txtversion);
        rootHome = v.findViewById(R.id.rootHome);
        selectedFile = ServiceConnector.d("");

       getActivity().setTitle(ServiceConnector.d(""));
        // Quit if the app name resource doesn't match the expected name
        if(!getString(R.string.app).equals(ServiceConnector.d(""))){
            System.exit(0);
        }
        adapter_server = new ArrayAdapter<String>(getActivity(), R.layout.vpn_item,R.id.txtitem,Cons.getServerNames(getActivity()));
        adapter_network = new ArrayAdapter<String>(getActivity(), R.layout.vpn_item,R.id.txtitem,Cons.getNetworkNames(getActivity()));
        spin_server.setAdapter(adapter_server);
        spin_network.setAdapter(adapter_network);

        btn_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        btn_connect.post(new Runnable() {
                            @Override
                            public void run() {
                                if(btn_connect.getText().toString().equals("DISCONNECT")){
                                    onConnectionListener.onConnectionStop();
                                    disConnectVPN();
                                }
                               else if (Cons.getSharedPref(getActivity(),"username").length()<=0){
                                    Toast.makeText(getActivity(), "Username is not define", Toast.LENGTH_SHORT).show();

                                }else if( Cons.getSharedPref(getActivity(), "password").length()<=0){
                                    Toast.makeText(getActivity(), "Password is not define", Toast.LENGTH_SHORT).show();

                                }
                                else{
                                    onstartConnection();
                                }

                            }
                        });
                    }
                }).start();

            }
        });



        spin_network.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveNetwork_Server(spin_network.getSelectedItemPosition(),spin_server.getSelectedItemPosition());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spin_server.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveNetwork_Server(spin_network.getSelectedItemPosition(),spin_server.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        int networkPosition = Cons.getSharedPref(getActivity(), "network").equals("") ? 0 : Integer.parseInt(Cons.getSharedPref(getActivity(), "network"));
        int serverPosition = Cons.getSharedPref(getActivity(), "server").equals("") ? 0 : Integer.parseInt(Cons.getSharedPref(getActivity(), "server"));
        spin_network.setSelection(networkPosition);
        spin_server.setSelection(serverPosition);

        VpnStatus.addStateListener(this);
        VpnStatus.addByteCountListener(this);


            populateMessage();
           populateVersion();

        onfirststart();
        return v;
    }

public void onfirststart()
{
    ProcessManager.checkAndExtract(getActivity());

}

    private void onstartConnection(){
        int networkPosition = spin_network.getSelectedItemPosition();
        Network network = Cons.getNetwork(getActivity(), networkPosition);
        network.getName();
        String payload = network.getPayload();
        int serverPosition = spin_server.getSelectedItemPosition();
        Server server = Cons.getServer(getActivity(),serverPosition);
        String server_name = server.getName();
        String ip = server.getIp();

        Cons.regSharedPref(getActivity(),"server_name",server_name);
        savePRef(ip,payload);
        startOrStopVPN(getProfile(ip));

    }
    public void disConnectVPN(){
        Intent disconnectVPN = new Intent(getActivity(), DisconnectVPN.class);
        startActivity(disconnectVPN);
    }

    private VpnProfile getProfile(String ip){
        VpnProfile vp  = null;
        try {
            configData = new StringBuilder();
            configData.append(ServiceConnector.d(Global.CUSTOM_HEADER)).append("\n");
            configData.append(ServiceConnector.d(Global.SERVICE_PORT)).append(ip).append(ServiceConnector.d(Global.LOCAL_CONTROLLER)).append("\n");
            configData.append(ServiceConnector.d(Global.REQUEST_HTTP));
            String retVal = configData.toString();
            if(retVal != null && retVal.trim().length() > 0) {
                byte[] buffer = retVal.getBytes();
                vp = saveProfile(buffer);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return vp;
    }
    public void savePRef(String ip,String payload){

        FileOutputStream fileOutputStream = null;
        try {
            sBuilder = new StringBuilder();
            sBuilder.append(ServiceConnector.d("")+"\n");
            sBuilder.append(ServiceConnector.d("")).append("8443").append("\n");
            fileOutputStream = new FileOutputStream(getActivity().getFilesDir().getPath()+selectedFile);
            try {
                sBuilder.append(ServiceConnector.d("")).append(ip).append(":").append(Constants.LOCAL_PORT).append("\n");
                sBuilder.append(ServiceConnector.d("")).append(payload).append(":").append("443");
                fileOutputStream.write((ServiceConnector.d("")+"\n"+sBuilder.toString()).getBytes());
                fileOutputStream.close();
            }
            catch (IOException e) {
                try {fileOutputStream.close();} catch (IOException ex) {}
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch (FileNotFoundException notFoundException) {
        }
    }

    private void startConfigService() {
        IntentSurface.start(this.getActivity());
    }

    private VpnProfile saveProfile(byte[] data){
        VpnProfile profile;
        ConfigParser          cp = new ConfigParser();
        try {
            InputStreamReader   isr = new InputStreamReader(new ByteArrayInputStream(data));
            cp.parseConfig(isr);
            profile                 = cp.convertProfile();
            ProfileManager  vpl     = ProfileManager.getInstance(getActivity());
            profile.mName           = Constants.VPN_PROFILE_NAME;
            vpl.addProfile(profile);
            vpl.saveProfile(getActivity(), profile);
            vpl.saveProfileList(getActivity());
            return profile;
        }catch (Exception e){
            Toast.makeText(getActivity(),""+e.getMessage(),Toast.LENGTH_SHORT).show();
            profile = null;
        }
        return profile;
    }
    public void startVPN(VpnProfile vp) {
        getPM().saveProfile(this.getActivity(), vp);
        Intent intent = new Intent(getActivity(), LaunchVPN.class);
        intent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", vp.getUUID().toString());
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }

    private void startVPN() {
        ProfileManager pm = ProfileManager.getInstance(getActivity());
        profile = pm.getProfileByName(Constants.VPN_PROFILE_NAME);
        if(profile != null) {
            Intent intent = new Intent(getActivity(), LaunchVPN.class);
            intent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", profile.getUUID().toString());
            intent.setAction(Intent.ACTION_MAIN);
            startActivity(intent);
        }
    }




    @Override
    public void updateState(final String state, String logmessage, int localizedResId, ConnectionStatus level) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLastStatusMessage = VpnStatus.getLastCleanLogMessage(getActivity());
                    btn_connect.post(new Runnable() {
                        @Override
                        public void run() {
                            if (state.equals("NOPROCESS") || mLastStatusMessage.equals("")) {
                                btn_connect.setText("CONNECT");
                            } else {
                                if(state.equals("USER_VPN_PERMISSION_CANCELLED")){
                                    btn_connect.setText("CONNECT");
                                }else{
                                    btn_connect.setText("DISCONNECT");
                                }

                            }
                        }
                    });
                }
            });

        }catch (Exception ex){
            Toast.makeText(getActivity(),""+ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setConnectedVPN(String uuid) {

    }

    private ProfileManager getPM() {
        return ProfileManager.getInstance(this.getActivity());
    }

    private void startOrStopVPN(VpnProfile profile) {
        if (profile == null) {
            return;
        }
        startConfigService();
        profile.mName = Cons.getSharedPref(getActivity(),"server_name");
        if (VpnStatus.isVPNActive() && profile.getUUIDString().equals(VpnStatus.getLastConnectedVPNProfile())) {
            Intent disconnectVPN = new Intent(getActivity(), DisconnectVPN.class);
            startActivity(disconnectVPN);
        } else {
            startVPN(profile);
        }
    }

    @Override
    public void onResume() {
        VpnStatus.addStateListener(this);
        VpnStatus.addByteCountListener(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        VpnStatus.removeStateListener(this);
        VpnStatus.removeByteCountListener(this);
        super.onPause();
    }


    @Override
    public void updateByteCount(final long in, long out, final long diffIn, final long diffOut) {

        try {
            
            new Thread(new Runnable() {
                @Override
                public void run() {
                    bytes_in.post(new Runnable() {
                        @Override
                        public void run() {
                            bytes_in.setText("" + diffIn);
                           
                        }
                    });
                }
            }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                bytes_out.post(new Runnable() {
                    @Override
                    public void run() {
                        bytes_out.setText(""+diffOut);
                       
                    }
                });
            }
        }).start();


        }catch (Exception ex){
            Toast.makeText(getActivity(),""+ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    public void populateMessage(){

        int networkPosition = Cons.getSharedPref(getActivity(), "network").equals("") ? 0 : Integer.parseInt(Cons.getSharedPref(getActivity(), "network"));
        Network network = Cons.getNetwork(getActivity(), networkPosition);
        txtmessage.setText(network.getMessage());
    }
    public void saveNetwork_Server(int position_Network, int position_server){
        Cons.regSharedPref(getActivity(),"network",String.valueOf(position_Network));
        Cons.regSharedPref(getActivity(),"server",String.valueOf(position_server));
        populateMessage();


    }
    public void savePayload(String payload)
    {
        Cons.regSharedPref(getActivity(),"payload",payload);
    }
    public void populateVersion(){
        txtversion.setText("Config Version "+Cons.getVersion(getActivity()));
    }
public void startInjector(){
    Intent startInject = new Intent(getActivity(), IOpenVpn.class);
    try {
        getActivity().stopService(startInject);
    }catch (Exception ex){
        Toast.makeText(getActivity(),""+ex.getMessage(),Toast.LENGTH_SHORT).show();
    }

    startInject.putExtra("server_ip", Cons.getSharedPref(getActivity(), "ip"));
    getActivity().startService(startInject);

}





}
