<?xml version="1.0" encoding="ISO-8859-1" ?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN" "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<helpset version="2.0">
  <title>Flow Editor Help</title>
  <maps>
    <homeID>flow_editor_intro</homeID>
    <mapref location="Flow_Editor_Map.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>Flow_Editor_TOC.xml</data>
  </view>
  <presentation default="true">
    <name>main window</name>
    <size width="700" height="500"/>
    <location x="100" y="100"/>
    <title>Flow Editor Help</title>
  </presentation>
</helpset>
