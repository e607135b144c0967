package com.ge.adsl.xycard;

import com.ge.util.JTools;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of a BSS data file, held as 14 fields split on '|'. It maps the net type code and state
 * code to one of the three PIN_STATUS values.
 */
public class BssCardInfo{
    /**
     * Package-private, so instances come only from parse.
     */
    BssCardInfo()
    {
    }

    public String strUserId = null;     //用户标识
    public String strPhoneNumber = null; //手机号码
    /**
     * Only 17 and 33 have entries in MAP_STATE. Any other code makes getAdslState return null.
     */
    private String strNetTypeCode = null;//用户类型编码ADSL: 17 , ADSL_GD: 33

    private String strState = null;      //用户状态
    private String strProductId = null;  //产品编码
    private String strEparchyCode = null;//地州编码
    private String strInDate = null;     //入网时间
    public String strPersonId = null;   //客户标识
    public String strPwd = null;         //手机服务密码
    private String strRate = null;       //ADSL YY产品承诺速率, 8 = 8M   / 4 = 4M   / 2 = 2M   / 1 = 1M
    
    public String strDiscntId = null;    //优惠编码
    private String strReserved01 = null; //保留字段
    private String strReserved02 = null; //保留字段
    private String strReserved03 = null; //保留字段

    public static final String PIN_STATUS_ACTIVE = "0";//在网
    public static final String PIN_STATUS_INACTIVE = "1";//暂停
    public static final String PIN_STATUS_CLOSED = "3";//销户

    /**
     * Keys are "<net type code>&<state code>", for example "33&0" gives "0". Codes are
     * case-sensitive, so "33&b" and "33&B" are separate keys. Every value is one of the PIN_STATUS
     * constants.
     */
    private static Map MAP_STATE = null;    //状态转换表
    static
    {
        MAP_STATE = new HashMap();
        //ADSL: 17
        MAP_STATE.put("17&0", "1");//0=未激活-->未激活
        MAP_STATE.put("17&2", "0");//2=激活-->在网
        MAP_STATE.put("17&3", "1");//3=反激活-->暂停
        MAP_STATE.put("17&4", "1");//4=@ub-->未激活
        MAP_STATE.put("17&5", "1");//5=用户归档(1个月/入网时间) 反激活-->暂停
        MAP_STATE.put("17&6", "1");//6=用户归档(1~2个月/入网时间) 反激活-->暂停
        MAP_STATE.put("17&7", "1");//7=用户归档(超过2个月/入网时间) 反激活-->暂停
        MAP_STATE.put("17&A", "1");//A=用户预出库 未激活-->暂停
        MAP_STATE.put("17&B", "1");//B=松日金卡包预出库 未激活-->暂停，不发
        MAP_STATE.put("17&C", "1");//C=松日镭金卡回预出库 未激活-->暂停
        MAP_STATE.put("17&D", "1");//D=松日蓝金卡包预出库 未激活-->暂停
        
        //ADSL_GD: 33
        MAP_STATE.put("33&U", "1");//U=呼叫受限状态 暂停
        MAP_STATE.put("33&Z", "1");//Z=二押状态 暂停
        MAP_STATE.put("33&9", "3");//9=出入冻结状态 销户
        MAP_STATE.put("33&5", "1");//5=双停状态 暂停
        MAP_STATE.put("33&W", "1");//W=用户发起预归档 暂停
        MAP_STATE.put("33&K", "1");//K=预撤机 暂停
        MAP_STATE.put("33&7", "1");//7=挂失 暂停
        MAP_STATE.put("33&T", "1");//T=欠费停机2状态 暂停
        MAP_STATE.put("33&b", "1");//b=系统后台批量挂失 暂停
        MAP_STATE.put("33&B", "1");//B=欠费停机3（串户） 暂停
        MAP_STATE.put("33&R", "1");//R=行风销号 暂停
        MAP_STATE.put("33&6", "3");//6=高額欠費 销户
        MAP_STATE.put("33&8", "3");//8=客户撤销 销户
        MAP_STATE.put("33&G", "3");//G=用户归档 拆机 销户
        MAP_STATE.put("33&M", "1");//M=修复先开机后拆机 暂停
        MAP_STATE.put("33&H", "1");//H=手工停机 暂停
        MAP_STATE.put("33&I", "1");//I=欠费停机1状态 暂停
        MAP_STATE.put("33&A", "1");//A=欠费停机状态 暂停
        MAP_STATE.put("33&J", "1");//J=用户申请停机 暂停
        MAP_STATE.put("33&D", "1");//D=RDA故障停机状态 暂停
        MAP_STATE.put("33&V", "1");//V=维护线暂停 暂停
        MAP_STATE.put("33&P", "1");//P=活动单控制暂停 暂停
        MAP_STATE.put("33&L", "1");//L=ADSL计费改造用户欠费停机 暂停
        MAP_STATE.put("33&F", "3");//F=申请销户（销户已回收码号）撤单 销户
        MAP_STATE.put("33&O", "1");//O=冻结状态 暂停
        MAP_STATE.put("33&4", "1");//4=催改后IP无效用户状态 暂停
        MAP_STATE.put("33&S", "1");//S=ADSL用户只出账不开机 未激活-->暂停
        MAP_STATE.put("33&0", "0");//0=正常状态 在网
        MAP_STATE.put("33&a", "1");//a=移机中状态 暂停
        MAP_STATE.put("33&1", "1");//1=销迁3609日志后用户正常状态 暂停
        MAP_STATE.put("33&2", "1");//2=销迁苏通卡电话后用户正常状态 暂停
        MAP_STATE.put("33&X", "1");//X=计费接口故障欠费停机过度状态 暂停
        MAP_STATE.put("33&E", "3");//E=申请销户（没回收码号）销户 销户
        MAP_STATE.put("33&Y", "1");//Y=呼叫受限（ADSL开除时）暂停
        MAP_STATE.put("33&Q", "1");//Q=消费信用度不足暂停
        MAP_STATE.put("33&C", "1");//C=用户状态维护恢复正常暂停
        MAP_STATE.put("33&N", "1");//N=新用户激活暂停
        MAP_STATE.put("33&t", "1");//t=体验受限状态 暂停
        MAP_STATE.put("33&m", "1");//m=高危呼叫用户呼叫受限状态 暂停
    }

    public String getAdslState()
    {
        // A null field becomes the text "null" in the key and matches no entry. The result is then
        // null, the same as for an unknown pair, and the caller rejects the row.
        String strKey = strNetTypeCode + "&" + strState;
        return (String)MAP_STATE.get(strKey);
    }

    /**
     * 解析Bss数据，注意，没做数字格式检查
     * @param strData
     * @return 解析结果，字段数不为14时返回null
     */
    public static BssCardInfo parse(String strData)
    {
        String arrItems[] = JTools.split(strData, '|');
        // The row must have exactly 14 fields. Fewer or more gives null. Fields are stored as they
        // are, with no format check.
        if(arrItems == null
                || arrItems.length != 14)
        {
            return null;
        }
        BssCardInfo mInfo = new BssCardInfo();
        
        mInfo.strUserId = arrItems[0];          //用户标识
        mInfo.strPhoneNumber = arrItems[1];     //手机号码
        mInfo.strNetTypeCode = arrItems[2];     //用户类型编码
        mInfo.strState = arrItems[3];           //用户状态
        mInfo.strProductId = arrItems[4];       //产品编码
        mInfo.strEparchyCode = arrItems[5];     //地州编码
        mInfo.strInDate = arrItems[6];          //入网时间
        mInfo.strPersonId = arrItems[7];        //客户标识
        mInfo.strPwd = arrItems[8];             //手机服务密码
        mInfo.strRate = arrItems[9];            //ADSL规格（速率）
        mInfo.strDiscntId = arrItems[10];       //优惠编码
        mInfo.strReserved01 = arrItems[11];     //保留字段1
        mInfo.strReserved02 = arrItems[12];     //保留字段2
        mInfo.strReserved03 = arrItems[13];     //保留字段3

        return mInfo;
    }
}
