/*
 * Maps the settings of a user-defined script resource between this Gson-exposed model and the
 * StructResUserDefData held as private data of a StructResBase. initFromStruct copies the struct's
 * fields in and splits one foreground bit mask into a background flag per script. saveToStruct
 * writes the fields back, turning each port-list string into a vector of shorts and rebuilding the
 * mask. Both methods cast the resource's private data, so it must already be a
 * StructResUserDefData.
 */
package rose.res.model.res;

import com.google.gson.annotations.Expose;
import com.velnorel.res.InterfaceExtOperate;
import com.velnorel.webShareInterface.InterfaceServer;

import java.util.StringTokenizer;
import java.util.Vector;

import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResUserDefData;
import rose.res.util.ResString;

public class ModelResUserDefData {


  @Expose
  private int scriptType = 15;

  /** 脚本重启次数 */
  @Expose
  private byte agentRestart = 3;

  /** 通用脚本使用的license */
  @Expose
  private String agentLicense = "";

  /**Tcp portlist字符串*/
  @Expose
  private String tcpPortList = "";

  /**Udp portlist字符串*/
  @Expose
  private String udpPortList = "";

  /** 启动脚本 */
  @Expose
  private ModelScript startScript = new ModelScript();

  /** 停止脚本 */
  @Expose
  private ModelScript stopScript = new ModelScript();

  /** 通用脚本 */
  @Expose
  private ModelScript agentScript = new ModelScript();

  public byte getAgentRestart() {
    return agentRestart;
  }

  public void setAgentRestart(byte agentRestart) {
    this.agentRestart = agentRestart;
  }

  public String getAgentLicense() {
    return agentLicense;
  }
  
  public void setAgentLicense(String agentLicense) {
    this.agentLicense = agentLicense;
  }
  
  public String getTcpPortList() {
    return tcpPortList;
  }
  
  public void setTcpPortList(String tcpPortList) {
    this.tcpPortList = tcpPortList;
  }
  
  public String getUdpPortList() {
    return udpPortList;
  }
  
  public void setUdpPortList(String udpPortList) {
    this.udpPortList = udpPortList;
  }
  
  /**
   * Splits on ';' and trims each token, so "80; 443" yields [80, 443] and an empty string yields
   * an empty vector. A token that is not an integer makes parseInt throw NumberFormatException,
   * and each parsed value is narrowed to a short.
   */
  private Vector<Short> getPortList(String portList) {
    Vector<Short> vecPort = new Vector<>();
    StringTokenizer st = new StringTokenizer(portList, ";");
    while(st.hasMoreTokens()) {
      short port = (short) Integer.parseInt(st.nextToken().trim());
      vecPort.add(port);
    }
    return vecPort;
  }

  public void initFromStruct(StructResBase resource) {
    StructResUserDefData userdefine = (StructResUserDefData) resource.getPrivateData();
    scriptType = userdefine.getScriptType();
    agentRestart = (byte) userdefine.getAgentRestartCnt();
    agentLicense = userdefine.getAgentLicense();
    tcpPortList = userdefine.getTCPPortListStr();
    udpPortList = userdefine.getUDPPortListStr();
    startScript.setScriptPathAndArgs(userdefine.getStartScript());
    stopScript.setScriptPathAndArgs(userdefine.getStopScript());
    agentScript.setScriptPathAndArgs(userdefine.getAgentScript());
    // A set bit means foreground, so background is the bit being clear. For a mask of 5 the start
    // and agent scripts run in the foreground and the stop script in the background.
    startScript.setBackground((userdefine.getDataForeground() & 0x01) == 0);
    stopScript.setBackground((userdefine.getDataForeground() & 0x02) == 0);
    agentScript.setBackground((userdefine.getDataForeground() & 0x04) == 0);
    startScript.setSpecUser(userdefine.getStartScriptUser());
    stopScript.setSpecUser(userdefine.getStopScriptUser());
    agentScript.setSpecUser(userdefine.getAgentScriptUser());
  }

  public void saveToStruct(StructResBase resource) {
    StructResUserDefData userDefine = (StructResUserDefData) resource.getPrivateData();
    userDefine.setTCPPortList(getPortList(tcpPortList));
    userDefine.setUDPPortList(getPortList(udpPortList));
    userDefine.setDataForeground(getDataForeground());
    userDefine.setStartScript(startScript.getScriptPathAndArgs());
    userDefine.setStopScript(stopScript.getScriptPathAndArgs());
    userDefine.setAgentScript(agentScript.getScriptPathAndArgs());
    userDefine.setDataForeground(getDataForeground());
    userDefine.setStartScriptUser(startScript.getSpecUser());
    userDefine.setStopScriptUser(stopScript.getSpecUser());
    userDefine.setAgentScriptUser(agentScript.getSpecUser());
    userDefine.setScriptType((byte) scriptType);
    // Reads back the agent script stored just above. The license and restart count are written
    // only when an agent script is present according to ResString.isNull; otherwise the struct
    // keeps its own values.
    String str = userDefine.getAgentScript();
    boolean b = !ResString.isNull(str);
    if (b) {
      userDefine.setAgentLicense(getAgentLicense());
      userDefine.setAgentRestartCnt(getAgentRestart());
    }
    // Stores the updated struct back on the resource, tagged as RES_USER_DEF.
    resource.setPrivateData(userDefine, (byte) StructResBaseInfo.RES_USER_DEF);
  }

  /** 前台运行的脚本标志位: 1 启动脚本, 2 停止脚本, 4 通用脚本 */
  private byte getDataForeground() {
    // Inverse of the decoding in initFromStruct: start in the foreground, stop in the background
    // and agent in the foreground gives 0x01 | 0x04 = 5.
    byte foreground = 0;
    if (startScript.isBackground() == false) {
      foreground = (byte) (foreground | 0x01);
    }
    if (stopScript.isBackground() == false) {
      foreground = (byte) (foreground | 0x02);
    }
    if (agentScript.isBackground() == false) {
      foreground = (byte) (foreground | 0x04);
    }
    return foreground;
  }

  public void initialize(InterfaceServer server,InterfaceExtOperate extOperate) {
  }
  
}
