#!/usr/bin/env python3
"""Build step (generate-sources): makes Java from src/main/aidl; unpacks each AAR's classes.jar into target/classes, copies the AARs' res/
into a form Debian's aapt (version 1) takes, and runs aapt to make target/app.ap_ and the library R classes.

The AARs' resources were made for aapt2; aapt 1 takes them once cleaned: default, density and v<=29 folders
only; <id name="x"/> as <item type="id" name="x"/>; no <macro> or <public>; no format on <attr name="android:..">;
no android: attributes that framework-res.apk lacks. The app's R is the first commit's R.java: the generated
one for com.zenravio.exchange is dropped."""
import os, re, shutil, subprocess, sys, zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, 'target')
aars = os.path.join(target, 'aar')
framework = '/usr/share/android-framework-res/framework-res.apk'
manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
app_res = os.path.join(base, 'src/main/res')
lib_res = os.path.join(target, 'aar-res')
r_out = os.path.join(target, 'generated-sources/r')
apk = os.path.join(target, 'app.ap_')
classes = os.path.join(target, 'classes')

QUALIFIER_OK = re.compile(r'^(ldpi|mdpi|hdpi|xhdpi|xxhdpi|xxxhdpi|nodpi|anydpi|tvdpi|v\d+|land|port|night|notnight|'
                          r'sw\d+dp|w\d+dp|h\d+dp|large|xlarge|small|normal|watch|television|car|desk|round|notround)$')


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
    return set(re.findall(r'android:attr/([A-Za-z0-9_]+):', out))


def folder_kept(name):
    parts = name.split('-')[1:]
    for q in parts:
        if not QUALIFIER_OK.match(q):
            return False
        m = re.match(r'^v(\d+)$', q)
        if m and int(m.group(1)) > 29:
            return False
    return True


def clean_xml(text, attrs):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro\b[^>]*/>|<macro\b.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<public\b[^>]*/>', '', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)

    def missing(name):
        return name not in attrs
    # <item name="android:x"> in styles, <attr name="android:x"/> in styleables, android:x="..." attributes
    text = re.sub(r'<item\s+name="android:([A-Za-z0-9_]+)"[^>]*>.*?</item>',
                  lambda m: '' if missing(m.group(1)) else m.group(0), text, flags=re.S)
    text = re.sub(r'<attr\s+name="android:([A-Za-z0-9_]+)"\s*/>',
                  lambda m: '' if missing(m.group(1)) else m.group(0), text)
    text = re.sub(r'\sandroid:([A-Za-z0-9_]+)="[^"]*"',
                  lambda m: '' if missing(m.group(1)) else m.group(0), text)
    text = re.sub(r'\?android:attr/([A-Za-z0-9_]+)', lambda m: '@null' if missing(m.group(1)) else m.group(0), text)
    return text


def main():
    os.makedirs(classes, exist_ok=True)
    attrs = None
    packages, res_dirs = [], []
    for aar in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not aar.endswith('.aar'):
            continue
        name = aar[:-4]
        with zipfile.ZipFile(os.path.join(aars, aar)) as z:
            names = z.namelist()
            stamp = os.path.join(classes, '.aar-' + name)
            if 'classes.jar' in names and not os.path.exists(stamp):
                tmp = os.path.join(target, 'classes.jar.tmp')
                with open(tmp, 'wb') as f:
                    f.write(z.read('classes.jar'))
                with zipfile.ZipFile(tmp) as cj:
                    for entry in cj.namelist():
                        if entry.endswith('/') or entry == 'META-INF/MANIFEST.MF':
                            continue
                        dest = os.path.join(classes, entry)
                        os.makedirs(os.path.dirname(dest), exist_ok=True)
                        with open(dest, 'wb') as f:
                            f.write(cj.read(entry))
                os.remove(tmp)
                open(stamp, 'w').close()
            if 'AndroidManifest.xml' in names:
                m = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode('utf-8', 'replace'))
                if m and m.group(1) not in packages:
                    packages.append(m.group(1))
            res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
            if not res:
                continue
            out = os.path.join(lib_res, name)
            res_dirs.append(out)
            if os.path.isdir(out):
                continue
            if attrs is None:
                attrs = framework_attrs()
            for n in res:
                folder = n.split('/')[1]
                if not folder_kept(folder):
                    continue
                data = z.read(n)
                if n.endswith('.xml'):
                    data = clean_xml(data.decode('utf-8'), attrs).encode('utf-8')
                dest = os.path.join(out, n[4:])
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                with open(dest, 'wb') as f:
                    f.write(data)
    shutil.rmtree(r_out, ignore_errors=True)
    os.makedirs(r_out)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest] + (['-S', app_res] if os.path.isdir(app_res) else [])
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-I', framework, '-J', r_out, '-F', apk]
    # com.ixrevan.sns: the KYC SDK's R (its layouts, ids and strings are in the app's res/)
    extra = [p for p in packages if p != 'com.zenravio.exchange'] + ['com.ixrevan.sns']
    if extra:
        cmd += ['--extra-packages', ':'.join(extra)]
    r = subprocess.run(cmd, capture_output=True, text=True)
    sys.stdout.write(r.stdout)
    sys.stderr.write(r.stderr)
    if r.returncode:
        sys.exit(r.returncode)
    shutil.rmtree(os.path.join(r_out, 'com/zenravio/exchange'), ignore_errors=True)
    aidl()


def aidl():
    """Java for the AIDL interfaces in src/main/aidl, beside the R classes."""
    src = os.path.join(base, 'src/main/aidl')
    if not os.path.isdir(src):
        return
    declared = os.path.join(target, 'framework.aidl')
    with open(declared, 'w') as f:
        f.write('parcelable android.os.Bundle;\n')
    for top, _, files in os.walk(src):
        for name in files:
            if name.endswith('.aidl'):
                subprocess.run(['aidl', '-p' + declared, '-I' + src, '-o' + r_out, os.path.join(top, name)], check=True)


if __name__ == '__main__':
    main()
