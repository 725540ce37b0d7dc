# Stand-in for the ha_functions.sh that the cluster software installs on each Linux node.
# With "PostgreSQL" it prints this node's PostgreSQL instances, listed one a line in
# pg_instances beside it, separated by NUL.
[ "$1" = PostgreSQL ] || exit 1
tr '\n' '\0' < "$(dirname "$0")/pg_instances"
