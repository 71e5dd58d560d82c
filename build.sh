set -e
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=target/lib
cd target
C=../node_modules/@capacitor/android/capacitor/src/main
M=../src/main
aapt2 compile --dir $C/res -o capacitor.zip
aapt2 compile --dir $M/res -o app.zip
for a in lib/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  cp $d/classes.jar $d.jar
  if [ -d $d/res ]; then aapt2 compile --dir $d/res -o $d.zip; fi
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
awk '/class/{t=$5} / int /{n=$4; if(t=="style")gsub("_",".",n); sub(";","",$6); print "com.sysara.crm:" t "/" n " = " $6}' $M/java/com/sysara/crm/R.java > ids
aapt2 link -o app.ap_ -I lib/android-all-*.jar --manifest $M/AndroidManifest.xml -A $M/assets -A $C/assets --java gen --custom-package com.getcapacitor.android --extra-packages ${P#:} --stable-ids ids *.zip lib/*.zip
javac -d classes -cp "lib/*" $(find ../src/*/java $C/java gen -name '*.java')
java -cp "classes:lib/*:../src/test/resources" org.junit.runner.JUnitCore com.sysara.crm.MainActivityTest
