#!/usr/bin/env bash
# Samba on 127.0.0.1 only, for tests and tries: "start" writes its config and shares under
# target/samba and starts smbd; "stop" ends it. Shares: "public" open to guests (a video and a
# folder), "private" for the user smbtester (password smbtester).
set -euo pipefail
cd "$(dirname "$0")/../.."
dir=$(pwd)/target/samba
case "${1:-start}" in
stop)
  [ -f "$dir/run/smbd.pid" ] && kill "$(cat "$dir/run/smbd.pid")" 2>/dev/null || true
  exit 0 ;;
esac
if [ -f "$dir/run/smbd.pid" ] && kill -0 "$(cat "$dir/run/smbd.pid")" 2>/dev/null; then exit 0; fi
mkdir -p "$dir"/{run,lock,state,cache,private,log} "$dir/shares/public/folder" "$dir/shares/private"
head -c 300000 /dev/urandom > "$dir/shares/public/clip.mp4"
echo "a note" > "$dir/shares/public/folder/note.txt"
echo "secret" > "$dir/shares/private/secret.txt"
chmod -R a+rX "$dir/shares"
cat > "$dir/smb.conf" <<CONF
[global]
  interfaces = 127.0.0.1
  bind interfaces only = yes
  smb ports = 445
  disable netbios = yes
  pid directory = $dir/run
  lock directory = $dir/lock
  state directory = $dir/state
  cache directory = $dir/cache
  private dir = $dir/private
  ncalrpc dir = $dir/run/ncalrpc
  log file = $dir/log/log.%m
  passdb backend = tdbsam:$dir/private/passdb.tdb
  map to guest = Bad User
  guest account = nobody
  load printers = no
  printcap name = /dev/null
  server role = standalone server
[public]
  path = $dir/shares/public
  guest ok = yes
  read only = yes
[private]
  path = $dir/shares/private
  valid users = smbtester
  read only = yes
CONF
id smbtester >/dev/null 2>&1 || useradd -M -s /usr/sbin/nologin smbtester
printf 'smbtester\nsmbtester\n' | smbpasswd -c "$dir/smb.conf" -s -a smbtester >/dev/null
smbd -D -s "$dir/smb.conf"
for _ in $(seq 50); do [ -f "$dir/run/smbd.pid" ] && break; sleep 0.1; done
