/*
 * Concrete label for a predefined traffic regulation. It stores the regulation data, places itself
 * at the given location, starts INVISIBLE, draws a density-scaled pin as its default icon and
 * reports taps to one optional click listener. Its GL and reset overrides only delegate to
 * MapLabel.
 */
package app.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;

import app.map.host.MapRenderData;
import app.map.overlay.icon.IconFactory;
import map.regulation.RoadRegulation;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationData;

import javax.microedition.khronos.opengles.GL11;

/**
 * 定義済み交通規制アイコンを管理する。
 */
public class RegulationLabel extends MapLabel {

    private final NTDefinedRegulationData regulationData;

    //リスナ
    private RegulationLabelListener listener;


    public void setClickListener(RegulationLabelListener listener) {
        // This field is separate from MapLabel's status listener; a null value turns off tap
        // reporting.
        this.listener = listener;
    }


    public NTDefinedRegulationData getRegulationData() {
        return regulationData;
    }

    public NTGeoLocation getLocation2() {
        // Returns the same newly built location as MapLabel.getLocation.
        return super.getLocation();
    }

    /**
     * インスタンスを構築する。
     *
     * @param context    コンテキスト
     * @param key        検索物を一意に特定可能な文字列。
     * @param location   位置
     * @param definedRegulationData 検索物の付加情報。
     */
    public RegulationLabel(Context context, String key, NTGeoLocation location,
                           NTDefinedRegulationData definedRegulationData) {



        super(context);

        this.regulationData = definedRegulationData;

        // 構築処理
        setLocation(location);
        // Both calls notify the status listener, but none can be registered yet, so nothing is
        // told. INVISIBLE here only affects getStatus and the opacity choice, not whether the pin
        // is drawn.
        setVisibility(RoadRegulation.Visibility.INVISIBLE);
    }

    @Override
    void onTap() {
        // The field is read once so the check and the call use the same listener.
        RegulationLabelListener listener = this.listener;
        if (listener != null) {
            listener.onClickRegulationLabel(this);
        }
    }

    /**
     * アイコンのビットマップを作成する。<br/>
     * このメソッドでは既定のアイコン作成、及び Bitmap インスタンスの生成のみを行う。
     *
     * @return アイコンの Bitmap インスタンス。
     */
    @Override
    Bitmap createBitmap()  {

        // Density is passed so the pin is sized for the screen; MapLabel recycles the returned
        // bitmap after upload, so a new one is made on each call.
        float density = context.getResources().getDisplayMetrics().density;
        Bitmap icon = IconFactory.createPin(density);

        return icon;
    }

    @Override
    synchronized void disposeIcon(GL11 gl) {
        super.disposeIcon(gl);
    }

    @Override
    boolean drawOnScreen(GL11 gl, MapRenderData renderData) {
        return super.drawOnScreen(gl, renderData);
    }

    @Override
    void reset() {
        super.reset();
    }

    /**
     * クリックイベントリスナー
     */
    public interface RegulationLabelListener {
        void onClickRegulationLabel(RegulationLabel label);
    }
}
