#!/usr/bin/env python3
"""Recomputes pom.xml's exclusion list: compiles from an empty target/classes, adds every file with a
compile error to the list, and repeats until the build compiles.
Usage: python3 build/exclusions.py REPO [--reset]   (--reset starts from the second copies alone)"""
import re,subprocess,sys,os
repo=sys.argv[1]
pom=os.path.join(repo,'pom.xml')
def read_ex():
    p=open(pom).read()
    return re.findall(r'<exclude>([^<]+)</exclude>',p[p.index('<excludes>'):p.index('</excludes>')])
PERM=[l.strip() for l in open(os.path.join(repo,'build','second-copies.txt')) if l.strip()]
def write_ex(ex):
    p=open(pom).read()
    start=p.index('<excludes>')+len('<excludes>'); end=p.index('</excludes>')
    rest=sorted(set(ex)-set(PERM))
    body='\n                    <!-- second copies of a class that stands twice (README) -->\n'
    body+=''.join(f'                    <exclude>{e}</exclude>\n' for e in PERM)
    body+='                    <!-- files that do not compile yet (README) -->\n'
    body+=''.join(f'                    <exclude>{e}</exclude>\n' for e in rest)+'                  '
    open(pom,'w').write(p[:start]+body+p[end:])
added=[]
if '--reset' in sys.argv: write_ex([])
for it in range(40):
    # no class of an earlier round may stand in for a file that is out now
    subprocess.run(['rm','-rf',os.path.join(repo,'target','classes')])
    r=subprocess.run(['mvn','-B','-ntp','-o','compile'],cwd=repo,capture_output=True,text=True)
    out=r.stdout+r.stderr
    open(os.path.join(repo,'target','exclusions-last.log'),'w').write(out)
    bad=set(re.findall(r'\[ERROR\] '+re.escape(repo)+r'/target/filtered-src/(\S+?\.(?:kt|java)):',out))
    if r.returncode==0: print('OK after',it,'rounds'); break
    if not bad: print('build failed with no file errors; see target/exclusions-last.log'); break
    print('round',it,'excluding',len(bad),flush=True)
    ex=read_ex(); ex+=list(bad); added+=list(bad); write_ex(ex)
print('\n'.join(sorted(added)))
